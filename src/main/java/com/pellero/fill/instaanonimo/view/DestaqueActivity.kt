/*
 * Plays a list of story items as a slideshow that advances on its own, showing each item either as
 * a video or as an image loaded with Glide. Callers set the shared `itens` list before starting
 * the activity. onCreate shows the first item and gives the progress view one 7-second segment per
 * item. The progress callbacks onNext and onPrev then move `indexS` and redraw the screen. The
 * buttons skip, go back, pause or save the current item, and users without a subscription get an
 * interstitial ad that may show on completion or on back press.
 */
package com.pellero.fill.instaanonimo.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.controller.AssinaturaController
import com.pellero.fill.instaanonimo.util.DownloadAndSaveImageTask
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

import jp.shts.android.storiesprogressview.StoriesProgressView

import kotlinx.android.synthetic.main.activity_story.*

import unnamed.Items

class DestaqueActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {

    /**
     * This is assigned only in verificarAdmob, and both places that read it first check
     * temAssinatura the same way.
     */
    private lateinit var mInterstitialAd: InterstitialAd

    /**
     * Position in `itens` of the item on screen, kept in step with the progress view by onNext and
     * onPrev.
     */
    var indexS : Int = 0
    var story : Items? = null

    val assinaturaController = AssinaturaController(this)

    /**
     * Once onComplete clears this, onBackPressed stops showing the interstitial.
     */
    var bMostrarProp = true

    val ctx: Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story)
        verificarAdmob()
        PRDownloader.initialize(this)

        bMostrarProp = true

        // With a null or empty list, nothing is drawn and the progress view never starts, so its
        // callbacks never fire.
        if (!itens.isNullOrEmpty()) {
            story = itens?.first()

            // The first element's index, so this is always 0.
            indexS = itens!!.indexOf(story)

            atualizarStoryTela(story)

            spvStories.setStoriesCount(itens!!.size)
            // Three items, for example, run 21 seconds before onComplete if nothing pauses them.
            spvStories.setStoryDuration(7000L)
            spvStories.setStoriesListener(this)
            spvStories.startStories(indexS)
        }

        // Resuming first and resetting the label keeps the pause toggle's text test in step with
        // the bar after a skip.
        tvAvancar.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {

                spvStories.resume()
                tvPausePlay.text = "PAUSE"

                spvStories.skip()
            }
        })

        tvVoltar.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                spvStories.resume()
                tvPausePlay.text = "PAUSE"
                spvStories.reverse()
            }
        })

        tvPausePlay.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The label is the only pause state, so its text decides which branch runs.
                if(tvPausePlay.text == "PAUSE"){
                    spvStories.pause()
                    // Only a visible video has playback to pause; an image just freezes with the
                    // bar.
                    if(vvStories.visibility == View.VISIBLE){
                        vvStories.pause()
                    }
                    tvPausePlay.text = "PLAY"

                }else{
                    spvStories.resume()
                    tvPausePlay.text = "PAUSE"
                    if(vvStories.visibility == View.VISIBLE){
                        vvStories.resume()
                    }

                }

            }
        })

        fabDownloadStory.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // An item with any video version saves its first video to the public Pictures
                // folder. Otherwise it saves the first image candidate. The uptime-based name
                // gives each save a new file name.
                if(story?.video_versions != null && story?.video_versions!!.isNotEmpty()) {
                    PRDownloader.download(story?.video_versions?.first()?.url, Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString(), "vid_${SystemClock.uptimeMillis()}.mp4")
                        .build()
                        .start(object : OnDownloadListener {
                            override fun onError(error: Error?) {
                               Toast.makeText(ctx, getString(R.string.erro_inesperado), Toast.LENGTH_SHORT).show()
                            }

                            override fun onDownloadComplete() {
                                Toast.makeText(ctx, "Saved", Toast.LENGTH_SHORT).show()
                            }

                        })
                }else{
                    // The task itself says "Saved" once the image is in the gallery.
                    DownloadAndSaveImageTask(this@DestaqueActivity).execute(story?.image_versions2?.candidates?.first()?.url)
                }

            }
        })
    }

    /**
     * Exactly one of the two views is left visible, and a video starts playing at once.
     */
    fun atualizarStoryTela(story: Items?) {

        if (story?.video_versions != null && story?.video_versions!!.isNotEmpty()) {
            vvStories.visibility = View.VISIBLE
            ivStories.visibility = View.GONE
            vvStories.setVideoURI(Uri.parse(story?.video_versions?.first()?.url))
            vvStories.start()
        } else {
            vvStories.visibility = View.GONE
            ivStories.visibility = View.VISIBLE

            Glide.with(this)
                .load(story?.image_versions2?.candidates?.first()?.url)
                .into(ivStories)

        }

    }

    /**
     * Ads are initialised and loaded only for users without a subscription.
     */
    fun verificarAdmob(){
        if(!assinaturaController.temAssinatura()){
            MobileAds.initialize(this) {}
            mInterstitialAd = InterstitialAd(this)
            mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Called by the progress view after its last segment ends.
     */
    override fun onComplete() {
        if(!assinaturaController.temAssinatura()){
            if(mInterstitialAd.isLoaded){
                mInterstitialAd.show()
            }
        }

        bMostrarProp = false

        finish()
    }

    override fun onPrev() {
        // The index is clamped, so going back from item 0 redraws item 0. With 3 items, going
        // forward from index 2 stays at 2.
        if (indexS - 1 >= 0) indexS--
        atualizarImage()
    }

    override fun onNext() {
        if (indexS + 1 < itens!!.size) indexS++
        atualizarImage()
    }

    fun atualizarImage(){
        story = itens?.get(indexS)

        atualizarStoryTela(story)

    }


    /**
     * Releases the progress view before the activity is torn down.
     */
    override fun onDestroy() {
        spvStories.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {

        if(!assinaturaController.temAssinatura()){
            // The ad shows only if it has loaded and the slideshow has not already completed.
            if(mInterstitialAd.isLoaded && bMostrarProp){
                mInterstitialAd.show()
            }
        }

        finish()
    }

    companion object {
        /**
         * A static list shared across instances; it stays set after this activity finishes.
         */
        var itens : List<Items>? = null
    }
}
