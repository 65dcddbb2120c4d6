/*
 * Stand-in for the StoriesProgressView library, which no registry serves: a row of progress
 * segments, one per story, each filling over the story duration; then onNext, or onComplete after
 * the last one.
 */
package jp.shts.android.storiesprogressview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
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
    private val relogio = Handler(Looper.getMainLooper())
    private var ativo = false
    private var pausado = false
    private var decorrido = 0L
    private var inicio = 0L

    /** Fills the current segment with the time run so far and ends it once the duration is reached. */
    private val passo = object : Runnable {
        override fun run() {
            val tempo = decorrido + SystemClock.uptimeMillis() - inicio
            if (tempo >= duracao) {
                ativo = false
                terminar()
            } else {
                // The bar fills in steps from a main-looper tick every QUADRO ms on a plain
                // ProgressBar, where the library animates its bars.
                segmentos[atual].progress = (tempo * CHEIO / duracao).toInt()
                relogio.postDelayed(this, QUADRO)
            }
        }
    }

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

    fun startStories(primeiro: Int) {
        segmentos.forEachIndexed { i, segmento -> segmento.progress = if (i < primeiro) CHEIO else 0 }
        iniciar(primeiro)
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
        if (!ativo || pausado) return
        relogio.removeCallbacks(passo)
        decorrido += SystemClock.uptimeMillis() - inicio
        pausado = true
    }

    fun resume() {
        if (!pausado) return
        pausado = false
        inicio = SystemClock.uptimeMillis()
        relogio.post(passo)
    }

    fun destroy() {
        parar()
    }

    private fun iniciar(indice: Int) {
        atual = indice
        val segmento = segmentos.getOrNull(indice) ?: return
        segmento.progress = 0
        ativo = true
        decorrido = 0
        inicio = SystemClock.uptimeMillis()
        relogio.post(passo)
    }

    /** Stops the current segment without ending it; false when none runs. */
    private fun parar(): Boolean {
        if (!ativo) return false
        relogio.removeCallbacks(passo)
        ativo = false
        pausado = false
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
        const val QUADRO = 50L
    }
}
