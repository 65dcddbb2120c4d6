/*
 * Plays a sequence of stories from the shared list itens, starting at the one whose id matches the
 * "id" extra, or at the first. StoriesProgressView drives the timing: its onNext and onPrev
 * callbacks move indexS and redraw through atualizarImage, and onComplete closes the screen. A
 * story with video versions plays in the VideoView; otherwise its first image candidate is loaded
 * with Glide. Without a subscription, an interstitial ad is loaded in onCreate and shown on
 * completion or on back press. itens has to be filled before the activity starts.
 */
package com.pellero.fill.instaanonimo.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.controller.AssinaturaController
import com.pellero.fill.instaanonimo.repository.VideoRepository
import com.pellero.fill.instaanonimo.util.DownloadAndSaveImageTask
import com.pellero.fill.instaanonimo.util.Mensagem
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import jp.shts.android.storiesprogressview.StoriesProgressView
import kotlin.concurrent.thread
import unnamed.Items

class StoryActivity : AppCompatActivity(), StoriesProgressView.StoriesListener{
    /**
     * Assigned only in verificarAdmob when there is no subscription; every read sits behind the
     * same temAssinatura check.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    var story:Items? = null
    val assinaturaController = AssinaturaController(this)
    var indexS = 0
    companion object {
        /**
         * Shared across instances; if it is null, onCreate sets up no story at all, and only the
         * buttons get listeners.
         */
        var itens:List<Items>? = null
    }

    /**
     * Cleared in onComplete so that the back-press path does not show the ad a second time.
     */
    var bMostrarProp = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story)
        verificarAdmob()
        bMostrarProp = true

        val bundle = intent.extras
        val id = bundle?.getString("id")

        // If several items share the id, the last one wins. Example: with three items where the
        // third matches, indexS becomes 2 and playback starts at segment 2.
        itens?.let {
            for(s in it) {
                if(s.id == id) {
                    story = s
                }
            }
            if(story == null) story = it.first()
            indexS = it.indexOf(story)
            atualizarStoryTela(story)
            findViewById<StoriesProgressView>(R.id.spvStories).setStoriesCount(it.size)
            // In milliseconds, so each story lasts seven seconds.
            findViewById<StoriesProgressView>(R.id.spvStories).setStoryDuration(7000L)
            findViewById<StoriesProgressView>(R.id.spvStories).setStoriesListener(this)
            findViewById<StoriesProgressView>(R.id.spvStories).startStories(indexS)
        }


        // Resumes first so that skipping while paused leaves the progress running and the label
        // back at "PAUSE".
        findViewById<TextView>(R.id.tvAvancar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<StoriesProgressView>(R.id.spvStories).resume()
                findViewById<TextView>(R.id.tvPausePlay).setText("PAUSE")
                findViewById<StoriesProgressView>(R.id.spvStories).skip()
            }
        })
        findViewById<TextView>(R.id.tvVoltar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<StoriesProgressView>(R.id.spvStories).resume()
                findViewById<TextView>(R.id.tvPausePlay).setText("PAUSE")
                findViewById<StoriesProgressView>(R.id.spvStories).reverse()
            }
        })
        findViewById<TextView>(R.id.tvPausePlay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The pause state is kept only in the label text, which toggles between "PAUSE"
                // and "PLAY".
                if (findViewById<TextView>(R.id.tvPausePlay).text == "PAUSE") {
                    findViewById<StoriesProgressView>(R.id.spvStories).pause()
                    findViewById<TextView>(R.id.tvPausePlay).setText("PLAY")
                } else {
                    findViewById<StoriesProgressView>(R.id.spvStories).resume()
                    findViewById<TextView>(R.id.tvPausePlay).setText("PAUSE")
                }
            }
        })


        findViewById<FloatingActionButton>(R.id.fabDownloadStory).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A video is saved on a background thread. An image goes through
                // DownloadAndSaveImageTask, which shows "Saved" once the image is in the gallery.
                if(!story?.video_versions.isNullOrEmpty()) {

                    thread(start = true) {
                        try {
                            // A missing URL makes the !! throw; that, or any download error, is
                            // caught and reported on the UI thread, because toasts cannot be shown
                            // from this worker thread.
                            VideoRepository(ctx).download(story?.video_versions?.first()?.url!!)
                        } catch (e: Exception) {
                            runOnUiThread { Mensagem.Toast(ctx, getString(R.string.erro_inesperado)) }
                        }
                    }


                }else {
                    DownloadAndSaveImageTask(this@StoryActivity).execute(story?.image_versions2?.candidates?.first()?.url)
                }
            }
        })
    }
    /**
     * Lets the worker-thread lambda above reach the activity context.
     */
    val ctx:Context = this
    /**
     * Chooses video or image by whether video_versions is non-empty, then hides the other view so
     * only one is visible.
     */
    fun atualizarStoryTela(story: Items?) {
        if(!story?.video_versions.isNullOrEmpty()) {
            findViewById<VideoView>(R.id.vvStories).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivStories).visibility = View.GONE
            findViewById<VideoView>(R.id.vvStories).setVideoURI(Uri.parse(story?.video_versions?.first()?.url))
            findViewById<VideoView>(R.id.vvStories).start()

        }else{
            findViewById<VideoView>(R.id.vvStories).visibility = View.GONE
            findViewById<ImageView>(R.id.ivStories).visibility = View.VISIBLE
            Glide.with(this).load(story?.image_versions2?.candidates?.first()?.url).into(findViewById<ImageView>(R.id.ivStories))
        }
    }
    fun verificarAdmob(){
        if(! assinaturaController.temAssinatura()){
            MobileAds.initialize(this) {}
            mInterstitialAd = InterstitialAd(this)
            mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }

    }
    override fun onComplete() {
        if(! assinaturaController.temAssinatura()) {
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
        }
        bMostrarProp = false
        finish()
    }

    /**
     * Keeps indexS at 0 or above; at index 0 the same story is simply redrawn.
     */
    override fun onPrev() {
        if(indexS - 1 >= 0) {
            indexS -= 1
        }
        atualizarImage()
    }

    override fun onNext() {
        // Clamps to the last index. Example: with three items at index 2, indexS stays 2 and the
        // current story is shown again.
        if(indexS + 1 < itens!!.size) {
            indexS += 1
        }
        atualizarImage()
    }
    fun atualizarImage(){

            story = itens?.get(indexS)
            atualizarStoryTela(story)

    }
    override fun onDestroy() {
        // Releases the progress view before the activity is torn down.
        findViewById<StoriesProgressView>(R.id.spvStories).destroy()
        super.onDestroy()
    }
    /**
     * Replaces the default back behaviour: it may show the ad, then always finishes.
     */
    override fun onBackPressed() {
        if(! assinaturaController.temAssinatura()) {
            if (mInterstitialAd.isLoaded && bMostrarProp) {
                mInterstitialAd.show()
            }
        }
        finish()
    }
}
