/*
 * Stand-in for the ad service (play-services-ads), which is not rebuilt: no network, no ads.
 * A banner shows a plain "Anúncio" strip once loaded; an interstitial loads at once and shows nothing.
 */
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

object MobileAds {
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete()
    }
}

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun loadAd(request: AdRequest) {
        text = "Anúncio"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
    }
}

class InterstitialAd(context: Context) {
    var adUnitId = ""
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = true
    }

    /**
     * This shows nothing and calls no listener, where the library opens a full-screen ad.
     */
    fun show() {}
}
