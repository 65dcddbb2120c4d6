/*
 * Stand-in for the StoriesProgressView library, which no registry serves: a row of progress
 * segments, one per story, each filling over the story duration; then onNext, or onComplete after
 * the last one.
 */
package jp.shts.android.storiesprogressview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar

class StoriesProgressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface StoriesListener {
        fun onNext()
        fun onPrev()
        fun onComplete()
    }

    private val segmentos = ArrayList<ProgressBar>()
    private var duracao = 0L
    private var listener: StoriesListener? = null
    private var atual = 0
    private var animador: ValueAnimator? = null

    fun setStoriesCount(quantidade: Int) {
        removeAllViews()
        segmentos.clear()
        repeat(quantidade) {
            val segmento = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            segmento.max = CHEIO
            addView(segmento, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            segmentos.add(segmento)
        }
    }

    fun setStoryDuration(duracao: Long) {
        this.duracao = duracao
    }

    fun setStoriesListener(listener: StoriesListener) {
        this.listener = listener
    }

    fun startStories(inicio: Int) {
        segmentos.forEachIndexed { i, segmento -> segmento.progress = if (i < inicio) CHEIO else 0 }
        iniciar(inicio)
    }

    /** Ends the current segment at once. */
    fun skip() {
        if (parar()) terminar()
    }

    /** Empties the current segment and starts the one before it (the first one again at the start). */
    fun reverse() {
        if (!parar()) return
        segmentos[atual].progress = 0
        iniciar(maxOf(atual - 1, 0))
        listener?.onPrev()
    }

    fun pause() {
        animador?.pause()
    }

    fun resume() {
        animador?.resume()
    }

    fun destroy() {
        parar()
    }

    private fun iniciar(indice: Int) {
        atual = indice
        val segmento = segmentos.getOrNull(indice) ?: return
        segmento.progress = 0
        animador = ValueAnimator.ofInt(0, CHEIO).setDuration(duracao).apply {
            interpolator = LinearInterpolator()
            addUpdateListener { segmento.progress = it.animatedValue as Int }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animador = null
                    terminar()
                }
            })
            start()
        }
    }

    /** Stops the running segment without ending it; false when none runs. */
    private fun parar(): Boolean {
        val rodando = animador ?: return false
        animador = null
        rodando.removeAllListeners()
        rodando.cancel()
        return true
    }

    private fun terminar() {
        segmentos[atual].progress = CHEIO
        if (atual + 1 < segmentos.size) {
            iniciar(atual + 1)
            listener?.onNext()
        } else {
            listener?.onComplete()
        }
    }

    private companion object {
        const val CHEIO = 1000
    }
}
