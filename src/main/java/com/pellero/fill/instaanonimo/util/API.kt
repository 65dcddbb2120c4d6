/*
 * Sends JSON requests through Volley and holds a set of byte-array constants in its companion
 * object. requestJsonObject creates one RequestQueue on first use and stores it in the companion's
 * fila. Every later call, from any API instance, reuses that queue. Each call turns the body text
 * into a JSONObject, builds a JsonObjectRequest with a 15-second timeout and queues it. Volley
 * then hands the parsed response or the error to the given listeners, so callers get results only
 * through those callbacks, never as a return value.
 */
package com.pellero.fill.instaanonimo.util

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.pellero.fill.instaanonimo.R
import org.json.JSONObject

/**
 * Holds no instance state, so every instance works through the same companion queue.
 */
class API {

    companion object {
        /**
         * The var arrays can be reassigned through the companion. The val arrays below are fixed
         * references, though their contents remain mutable arrays.
         */
        var C_USERINFO = byteArrayOf(111, 107, 21, -5, -98, 11, -31, 113, 77, -45, 80, -47, -64, -112, 9, 4, 39, -44, -21, 100, 103, -78, -110, 119, 41, 13, 93, 83, 122, 16, -34, 86)
        var C_USERINFO2 = byteArrayOf(-96, 71, 28, 48, -68, -108, -120, -110, -74, -16, -21, 105, 41, 4, 68, -62)

        var C_HIGHLIGHTS1 = byteArrayOf(111, 107, 21, -5, -98, 11, -31, 113, 77, -45, 80, -47, -64, -112, 9, 4, -86, 21, -21, -11, -127, 81, 39, -43, -55, -19, 66, -91, -65, 108, 47, 91, 12, 77, 37, 49, -103, -48, 18, -68, 6, 82, 56, -4, 93, 98, -49, 79, -30, -92, 7, 47, 125, -105, -28, 99, -64, 56, -122, 46, 103, 125, -73, 62, -26, -83, 111, 119, -4, -113, 112, 55, 32, -21, -21, -41, -3, 115, 109, -102, -112, -93, 9, 3, 1, 56, 123, -22, -37, -9, 117, 39, 66, -85, -75, -40, 83, -109, 85, 31, -29, 121, 27, -117, 0, -77, 74, -77, -67, -31, -10, 17, -2, -51, 56, 40, 29, 31, -71, -120, -69, 78, -52, 87, -107, 8, 91, 2)
        var C_HIGHLIGHTS2 = byteArrayOf(7, 49, 124, -77, -127, -122, 55, 25, -51, -103, -51, -17, 41, 108, 30, 108, -113, 80, 47, 123, -21, -88, -59, -10, -99, -40, 88, -122, 37, 79, -51, 75, -59, 20, -60, -6, -25, 43, 92, 81, -116, -23, -111, -30, 54, 27, 58, 50, -40, 106, -42, -62, 27, -33, -104, 15, 62, 52, 113, 108, 49, 77, 83, 45, 29, -122, -79, -107, -36, 42, 30, -32, 95, -10, -99, 17, 79, 127, -127, -126, 91, -112, 22, -115, -61, -34, 103, -7, 38, 55, 78, 38, 18, 70, -53, 100, -55, -93, 95, -24, -77, 43, 33, 43, 76, 74, 47, 92, -119, -59, -25, -34, 50, 4, 87, 80, 114, 85, -86, 101, -56, -115, -25, -32, -63, 62, 81, 48, -62, -21, -76, -26, -108, 73, -26, -124, -104, -24, 78, 9, 0, 70, 84, -2, 114, -41, -22, 18, -31, -109, -33, -88, 113, 95, -109, -56, 108, -33, 40, -29, 47, -109, -79, -101, -31, -119, -115, 6, 98, -105, -83, 12, -116, 57, 127, 3, 62, -8, -38, 73, 45, -17, 65, -102, -111, 57, -80, 4, -70, 106, 55, -69, 50, 44, -10, -28, 28, 103, -43, -46, -68, 59, -35, -15, -22, -66, 96, 120, -98, -113, -12, -60, 74, 51, -112, 39, -101, 124, -113, -86, 75, -72, -82, 76, -2, -69, 85, 80, -38, 50, 57, 27, -87, 67, -126, -109, -92, -79, 1, -59, -35, 65, 73, 48, 81, 98, -127, 95, 8, 53, 53, 11, 54, 114, -42, 98, -59, 6, 36, 28, 10, -46, -49, 5, -12, -57, 81, 24, 15, 56, -122, -80)

        val C_STORIES = byteArrayOf(7, 93, -47, 105, -86, -38, 22, -72, -3, -120, 9, -15, 18, -66, 30, 29, -64, 81, -71, -58, 38, 15, 93, 66, 30, 118, -79, -84, -109, 101, 49, 42, 67, 60, -19, 65, -105, -9, -76, 108, 76, -92, -120, 65, 12, 115, 78, 39)
        val C_STORIES2 = byteArrayOf(82, 87, 111, -87, -11, -127, 108, -63, -93, -29, 15, -30, -74, 70, 35, -74)

        val C_SEARCH = byteArrayOf(111, 107, 21, -5, -98, 11, -31, 113, 77, -45, 80, -47, -64, -112, 9, 4, 57, -27, -41, -126, 99, 89, 53, -31, 39, -48, 41, -115, 28, 105, 60, 123, 114, 106, 69, -101, -59, 46, -111, -74, -18, 1, 52, -128, 44, 116, 7, 105, -97, -39, 18, -76, -34, 108, -68, -83, -50, 120, -114, -107, 126, 60, -1, -43)

        val C_CO_INFO = byteArrayOf(52, 91, 100, -55, 69, 114, 110, -63, 14, -4, -31, 111, -115, 76, 69, 100)
        val C_CO_VALOR = byteArrayOf(-76, 57, 110, -63, 112, 91, 85, 22, 71, 59, -56, -40, -75, 31, -73, -90, 43, 75, -65, -101, -48, 93, -102, 117, 100, 71, 126, -78, -107, -55, -69, 97, -46, -66, 58, 105, 75, 59, -31, -53, 126, -40, -119, -8, -96, 120, 53, 125, -31, 117, -7, -93, -91, -36, 94, 62, 30, -73, 2, 118, -124, 16, -90, -118, -41, -51, 120, 20, 81, 99, 87, 4, 127, 75, -108, 11, -52, 82, 67, -117, 28, -46, 3, -59, 86, 55, -13, 51, 18, 18, -22, -13, -38, -19, -115, -92, 20, 100, -101, 24, -1, -79, 95, -57, -6, -19, -98, 43, 37, 2, -91, -23, 109, 86, -62, -40, 101, -45, -11, 21, 95, 118, -81, 6, 56, 111, -123, -47)

        val C_USER_VALOR = byteArrayOf(-39, 62, -107, -18, 31, 62, -119, 42, -109, -14, -10, -8, 19, 107, 64, 30, 37, 125, 112, -108, -73, -26, -13, 115, -4, 101, -91, 66, -9, 9, 58, -49)

        /** One request queue for the whole app, started on the first request. */
        private var fila: RequestQueue? = null
    }

    /**
     * method takes a Volley Request.Method value such as GET or POST. The default error listener
     * shows a generic error toast, so callers that pass none see that message for timeouts,
     * network failures and error statuses alike.
     */
    fun requestJsonObject(ctx: Context, method: Int, sUrl: String, sJson: String, listener: Response.Listener<JSONObject>, listenerErro: Response.ErrorListener = Response.ErrorListener{
        Mensagem.Toast(ctx, ctx.getString(R.string.erro_inesperado))}) {

        // Every call shares the same RequestQueue and its worker threads.
        val queue = fila ?: Volley.newRequestQueue(ctx.applicationContext).also { fila = it }

        // An empty string sends no body, as for a GET. Any other text must be valid JSON, or the
        // JSONObject constructor throws JSONException here, before anything is queued.
        val json = if (sJson.isEmpty()) null else JSONObject(sJson)

        // Volley calls listener or listenerErro on the main thread once the request ends.
        val request = JsonObjectRequest(method, sUrl, json, listener, listenerErro)

        // The first attempt waits 15000 ms. With DEFAULT_MAX_RETRIES (1) and DEFAULT_BACKOFF_MULT
        // (1f), the timeout grows by 15000 * 1, so the single retry waits 30000 ms.
        request.setRetryPolicy(
            DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))

        // add returns at once, and the network call runs on the queue's own threads.
        queue.add(request)
    }
}
