/*
 * Builds an AES SecretKey from a string resource. The resource text is Base64-decoded with
 * NO_WRAP, and the whole decoded array becomes the key material.
 */
package com.pellero.fill.instaanonimo.model

import android.content.Context
import android.util.Base64

import com.pellero.fill.instaanonimo.R

import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object K {
    fun c(ctx: Context) : SecretKey {
        val b64Key = ctx.resources.getString(R.string.pk)
        val decodedKey = Base64.decode(b64Key, Base64.NO_WRAP)
        // The key is as long as the decoded array, so the resource must decode to a valid AES key
        // length.
        return SecretKeySpec(decodedKey, 0, decodedKey.size, "AES")
    }
}
