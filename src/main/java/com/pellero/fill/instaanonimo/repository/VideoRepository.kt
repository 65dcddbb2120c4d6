/*
 * Downloads a video from a URL with OkHttp and saves it as an MP4 in public Movies storage.
 * download picks a path by API level. From Android 10 it inserts a pending MediaStore entry,
 * streams the body into it, then clears the pending flag. On earlier versions it writes a File,
 * has the media scanner index it and posts a toast to the main thread. Both paths block on
 * OkHttp's execute, so download must run off the main thread.
 */
package com.pellero.fill.instaanonimo.repository

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.widget.Toast

import androidx.core.content.FileProvider

import java.io.File

import okhttp3.OkHttpClient
import okhttp3.Request

import okio.buffer
import okio.sink

@SuppressLint("StaticFieldLeak")
class VideoRepository (private val context: Context)  {

    private val ok = OkHttpClient()

    /**
     * Read once at construction and used only by the Q path.
     */
    private val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
    } else {
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }

    fun download(filename: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) downloadQ(filename) else downloadLegacy(filename)
    }

    private fun downloadQ(filename: String) {
        val request = Request.Builder().url(filename).build()
        val response = ok.newCall(request).execute()

        // Throwing before the insert leaves no empty pending entry behind.
        if (!response.isSuccessful) {
            response.close()
            throw RuntimeException("OkHttp failed for some reason")
        }

        // Kept pending (hidden from other apps) until the content has been written
        val values = ContentValues().apply {
            // Uptime 123456 ms gives vid_123456.mp4 under Movies/InstaAnonimo.
            put(MediaStore.Video.Media.DISPLAY_NAME, "vid_${SystemClock.uptimeMillis()}.mp4")
            put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/InstaAnonimo")
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.IS_PENDING, 1)
        }

        val resolver = context.contentResolver
        // insert gives null when the provider refuses the row.
        val uri = resolver.insert(collection, values)
            ?: run {
                response.close()
                throw RuntimeException("MediaStore failed for some reason")
            }

        resolver.openOutputStream(uri)?.use { out ->
            out.sink().buffer().apply {
                response.body?.source()?.let { writeAll(it) }
                close()
            }
        }

        // The update sends only IS_PENDING, so the name and path set above stay as they are.
        values.clear()
        values.put(MediaStore.Video.Media.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
    }

    private fun downloadLegacy(filename: String) {
        val movies = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_MOVIES
        )
        val out = File(movies, "vid_" + SystemClock.uptimeMillis() + ".mp4")

        val req = Request.Builder().url(filename).build()
        val res = ok.newCall(req).execute()
        // use closes the response, and the file, also on an error status or a failed write.
        res.use {
            if (!res.isSuccessful) throw RuntimeException("Error")
            out.sink().buffer().use { sink -> res.body?.source()?.let { sink.writeAll(it) } }
        }

        // Without the scan, gallery apps would not list the file until a later scan.
        MediaScannerConnection.scanFile(context, arrayOf(out.absolutePath), arrayOf("video/mp4"), null)

        FileProvider.getUriForFile(context, AUTHORITY, out)

        // A toast needs the main thread, and this runs on a worker thread.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show() }
    }

}

/**
 * Must match the authority of the app's FileProvider in the manifest, or getUriForFile throws
 * IllegalArgumentException.
 */
private const val  AUTHORITY = "com.pellero.fill.instaanonimo.provider"
