package com.pellero.fill.instaanonimo.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pellero.fill.instaanonimo.R

import java.lang.ref.WeakReference

/**
 * Saves a remote image to the gallery. The context is held weakly so that a closed screen can
 * still be collected.
 */
@SuppressLint("StaticFieldLeak")
class DownloadAndSaveImageTask(context: Context) : AsyncTask<String?, Void?, Unit?>() {

    private val mContext: WeakReference<Context?> = WeakReference(context)

    override fun doInBackground(vararg params: String?)  {
        // Only the first argument is read; calling with no arguments throws.
        val strURL = params[0]
        // Skips Glide's memory and disk caches, so every save fetches the image again.
        val myOptions: RequestOptions =
            RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        val c = mContext.get()
        if (c != null) {
            // get() blocks this background thread until the load ends; a failed load throws into
            // the catch, like a failed insert. insertImage answers null when the gallery does not
            // take the image.
            val salvo = try {
                val result: Bitmap = Glide.with(c)
                    .asBitmap()
                    .load(strURL)
                    .apply(myOptions)
                    .submit()
                    .get()
                MediaStore.Images.Media.insertImage(
                    c.contentResolver,
                    result,
                    "Story Anônimo",
                    "Imagem de app Story anônimo"
                )
            } catch (e: Exception) {
                null
            }
            // A toast needs the main thread, and this runs on a worker thread.
            Handler(Looper.getMainLooper()).post {
                Mensagem.Toast(c, if (salvo != null) "Saved" else c.getString(R.string.erro_inesperado))
            }
        }
    }
}
