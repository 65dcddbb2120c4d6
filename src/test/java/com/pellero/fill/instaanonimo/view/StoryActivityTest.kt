/*
 * Drives StoryActivity and DestaqueActivity, which read their items from static lists set before
 * each build. The tests cover stepping by time and by the forward and back buttons, pausing, and
 * saving the current item. Time is advanced with idleFor on the main looper. The saving tests
 * serve real bytes from ServidorLocal and check what reached the Robolectric content resolver or
 * the public Pictures folder.
 */
package com.pellero.fill.instaanonimo.view

import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView

import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.ServidorLocal
import com.pellero.fill.instaanonimo.esperar

import java.io.ByteArrayOutputStream
import java.time.Duration

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import unnamed.Candidates
import unnamed.Items
import unnamed.VideoVersions

@RunWith(RobolectricTestRunner::class)
class StoryActivityTest {

    /**
     * Every item gets an image candidate; a video item also gets a video version with the same
     * url.
     */
    private fun item(id: String, url: String, video: Boolean = false) = Items().apply {
        this.id = id
        image_versions2.candidates.add(Candidates(url))
        if (video) video_versions.add(VideoVersions(url))
    }

    /**
     * The id extra picks the item to start from.
     */
    private fun abrirStory(id: String) = Robolectric.buildActivity(
        StoryActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), StoryActivity::class.java).putExtra("id", id)
    ).setup().get()

    private fun clicar(activity: StoryActivity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Advances the looper clock, running every timer that falls due in that span.
     */
    private fun passar(segundos: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos))

    @Test
    fun storyComecaPeloIdAvancaVoltaPausaEFecha() {
        StoryActivity.itens = listOf(item("s1", "http://127.0.0.1:1/1.jpg"), item("s2", "http://127.0.0.1:1/2.mp4", true),
            item("s3", "http://127.0.0.1:1/3.jpg"))
        val activity = abrirStory("s2")
        // One progress segment per item.
        assertEquals(3, activity.findViewById<android.view.ViewGroup>(R.id.spvStories).childCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vvStories).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivStories).visibility)

        // After 7 seconds the video s2 has moved on to s3, and the image view is shown.
        passar(7)
        assertEquals("s3", activity.story!!.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivStories).visibility)

        clicar(activity, R.id.tvVoltar)
        assertEquals("s2", activity.story!!.id)
        // Pausing changes the label to PLAY, and 8 seconds then pass without leaving s2.
        clicar(activity, R.id.tvPausePlay)
        assertEquals("PLAY", activity.findViewById<TextView>(R.id.tvPausePlay).text)
        passar(8)
        assertEquals("s2", activity.story!!.id)
        clicar(activity, R.id.tvPausePlay)
        assertEquals("PAUSE", activity.findViewById<TextView>(R.id.tvPausePlay).text)

        // Moving forward from the last item finishes the activity.
        clicar(activity, R.id.tvAvancar)
        assertEquals("s3", activity.story!!.id)
        assertFalse(activity.isFinishing)
        clicar(activity, R.id.tvAvancar)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun idDesconhecidoComecaNoPrimeiroEVoltarParaNele() {
        StoryActivity.itens = listOf(item("s1", "http://127.0.0.1:1/1.jpg"), item("s2", "http://127.0.0.1:1/2.jpg"))
        // An unknown id starts at the first item, and going back from there stays put. 7 seconds
        // move on to s2, and 7 more past the last item finish the activity.
        val activity = abrirStory("outro")
        assertEquals("s1", activity.story!!.id)
        clicar(activity, R.id.tvVoltar)
        assertEquals("s1", activity.story!!.id)
        passar(7)
        assertEquals("s2", activity.story!!.id)
        passar(7)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun storySalvaVideoEImagem() {
        // Real PNG bytes, which the server returns as its second answer.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val video = "bytes de um video".toByteArray()
        // The server answers the video first and the image second, in the order the saves are
        // clicked.
        ServidorLocal(200 to video, 200 to png).use { servidor ->
            StoryActivity.itens = listOf(item("v", servidor.url + "v.mp4", true), item("i", servidor.url + "i.png"))
            val activity = abrirStory("v")
            val resolver = shadowOf(activity.contentResolver)
            val salvo = ByteArrayOutputStream()
            // Registers a stream for the video row with id 1, capturing what the activity writes
            // there.
            resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), 1), salvo)

            clicar(activity, R.id.fabDownloadStory)
            // Waits until the activity issues an update, then compares the captured bytes.
            esperar { resolver.updateStatements.isNotEmpty() }
            assertArrayEquals(video, salvo.toByteArray())
            val valores = resolver.insertStatements.single().contentValues
            // The video goes to Movies/InstaAnonimo under a name of vid_, then digits, then .mp4.
            assertEquals("Movies/InstaAnonimo", valores.getAsString(MediaStore.Video.Media.RELATIVE_PATH))
            assertTrue(valores.getAsString(MediaStore.Video.Media.DISPLAY_NAME).matches(Regex("vid_\\d+\\.mp4")))

            clicar(activity, R.id.tvAvancar)
            clicar(activity, R.id.fabDownloadStory)
            esperar { resolver.insertStatements.size == 2 }
            // The image is inserted into the external images collection.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.insertStatements[1].uri)
        }
    }

    @Test
    fun downloadQueFalhaMostraErroENaoSaved() {
        val erro = RuntimeEnvironment.getApplication().getString(R.string.erro_inesperado)
        // Every request gets a 404 with no body.
        ServidorLocal(404 to ByteArray(0)).use { servidor ->
            StoryActivity.itens = listOf(item("i", servidor.url + "i.png"), item("v", servidor.url + "v.mp4", true))
            val activity = abrirStory("i")
            clicar(activity, R.id.fabDownloadStory)
            // Each failed save shows the generic error toast once: first the image, then the
            // video, then a DestaqueActivity video.
            esperar { ShadowToast.shownToastCount() == 1 }
            assertEquals(erro, ShadowToast.getTextOfLatestToast())
            clicar(activity, R.id.tvAvancar)
            clicar(activity, R.id.fabDownloadStory)
            esperar { ShadowToast.shownToastCount() == 2 }
            assertEquals(erro, ShadowToast.getTextOfLatestToast())

            DestaqueActivity.itens = listOf(item("d", servidor.url + "d.mp4", true))
            Robolectric.buildActivity(DestaqueActivity::class.java).setup().get().findViewById<View>(R.id.fabDownloadStory).performClick()
            esperar { ShadowToast.shownToastCount() == 3 }
            assertEquals(erro, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun destaqueComecaNoPrimeiroPausaVideoESalvaComPRDownloader() {
        val video = "bytes do destaque".toByteArray()
        ServidorLocal(200 to video).use { servidor ->
            DestaqueActivity.itens = listOf(item("d1", servidor.url + "d1.mp4", true), item("d2", servidor.url + "d2.jpg"))
            val activity = Robolectric.buildActivity(DestaqueActivity::class.java).setup().get()
            assertEquals("d1", activity.story!!.id)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vvStories).visibility)

            activity.findViewById<View>(R.id.tvPausePlay).performClick()
            assertEquals("PLAY", activity.findViewById<TextView>(R.id.tvPausePlay).text)
            // Moving forward from the paused video sets the label back to PAUSE.
            activity.findViewById<View>(R.id.tvAvancar).performClick()
            assertEquals("d2", activity.story!!.id)
            assertEquals("PAUSE", activity.findViewById<TextView>(R.id.tvPausePlay).text)
            // Going back returns to the video d1 before it is saved.
            activity.findViewById<View>(R.id.tvVoltar).performClick()

            activity.findViewById<View>(R.id.fabDownloadStory).performClick()
            // The highlight save lands as a file in the public Pictures directory.
            val pasta = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // Waits for a file of the full video length, so a partly written file is never read.
            esperar { pasta.listFiles()?.any { it.length() == video.size.toLong() } == true }
            val arquivo = pasta.listFiles()!!.single()
            assertTrue(arquivo.name.matches(Regex("vid_\\d+\\.mp4")))
            assertArrayEquals(video, arquivo.readBytes())

            // Fifteen seconds play past both items, which finishes the activity.
            passar(15)
            assertTrue(activity.isFinishing)
        }
    }
}
