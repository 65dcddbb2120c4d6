/*
 * Stand-in for the PRDownloader library, which no registry serves: download(url, dirPath,
 * fileName).build().start(listener) fetches url with OkHttp on a background thread into
 * dirPath/fileName and reports the end on the main thread.
 */
package com.downloader

import android.content.Context
import android.os.Handler
import android.os.Looper

import java.io.File

import okhttp3.OkHttpClient
import okhttp3.Request

import okio.buffer
import okio.sink

object PRDownloader {
    private lateinit var cliente: OkHttpClient

    fun initialize(context: Context) {
        cliente = OkHttpClient()
    }

    fun download(url: String?, dirPath: String, fileName: String) = DownloadRequest(cliente, url, File(dirPath, fileName))
}

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error?)
}

/** A download that ended with no file. */
class Error

class DownloadRequest(private val cliente: OkHttpClient, private val url: String?, private val arquivo: File) {

    fun build() = this

    /**
     * This start returns no download id and gives no progress, pause or cancel, unlike the
     * library's start, which returns an id.
     */
    fun start(listener: OnDownloadListener) {
        val principal = Handler(Looper.getMainLooper())
        Thread {
            try {
                cliente.newCall(Request.Builder().url(url ?: "").build()).execute().use { resposta ->
                    if (!resposta.isSuccessful) throw RuntimeException("HTTP ${resposta.code}")
                    arquivo.parentFile?.mkdirs()
                    arquivo.sink().buffer().use { it.writeAll(resposta.body!!.source()) }
                }
                principal.post { listener.onDownloadComplete() }
            } catch (e: Exception) {
                principal.post { listener.onError(Error()) }
            }
        }.start()
    }
}
