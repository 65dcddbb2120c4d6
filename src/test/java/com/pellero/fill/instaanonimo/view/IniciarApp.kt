/*
 * Runs the launcher activity through setup under native graphics, so the view tree is really
 * measured and drawn, then renders the window into a bitmap.
 */
package com.pellero.fill.instaanonimo.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper

import java.io.FileOutputStream

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (not a test): builds MainActivity, the manifest's launcher, in Robolectric, lets
 * it settle and saves a picture of its window as target/tela-principal.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IniciarApp {

    @Test
    fun iniciar() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drains posted tasks so layout and queued UI updates finish before the capture.
        shadowOf(Looper.getMainLooper()).idle()
        val tela = activity.window.decorView
        // The decor view has a nonzero width and height only after layout; ARGB_8888 keeps full
        // colour.
        val imagem = Bitmap.createBitmap(tela.width, tela.height, Bitmap.Config.ARGB_8888)
        tela.draw(Canvas(imagem))
        // The target directory must already exist under the working directory, or FileOutputStream
        // throws.
        FileOutputStream("target/tela-principal.png").use { imagem.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
