/*
 * Shared test helpers. esperar polls a condition while draining the Robolectric main looper.
 * ServidorLocal serves canned HTTP answers on a free local port, so network code can run end to
 * end.
 */
package com.pellero.fill.instaanonimo

import android.os.Looper

import com.sun.net.httpserver.HttpServer

import java.io.Closeable
import java.net.InetSocketAddress

import org.robolectric.Shadows.shadowOf

/** Runs the main looper until condicao holds, while Volley and downloads answer from their threads. */
fun esperar(condicao: () -> Boolean) {
    // Ten-second deadline; once it passes, check throws IllegalStateException and the test fails.
    val fim = System.currentTimeMillis() + 10_000
    while (!condicao()) {
        check(System.currentTimeMillis() < fim) { "a condição não se cumpriu" }
        // The short sleep gives background threads time to post their results before the looper is
        // drained.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** An HTTP server on 127.0.0.1 that answers each request with the next answer (status, body); the last one repeats. */
class ServidorLocal(private vararg val respostas: Pair<Int, ByteArray>) : Closeable {
    /**
     * Port 0 asks the system for any free port, which url reads back.
     */
    private val servidor = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    var pedidos = 0

    init {
        servidor.createContext("/") { troca ->
            val (status, corpo) = respostas[minOf(pedidos++, respostas.size - 1)]
            troca.sendResponseHeaders(status, corpo.size.toLong())
            troca.responseBody.use { it.write(corpo) }
        }
        servidor.start()
    }

    val url get() = "http://127.0.0.1:${servidor.address.port}/"

    override fun close() = servidor.stop(0)
}
