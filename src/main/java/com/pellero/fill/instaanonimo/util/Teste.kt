/*
 * Offers de, which takes a SecretKey and a byte array and returns a String without reading either
 * argument.
 */
package com.pellero.fill.instaanonimo.util

import javax.crypto.SecretKey

/**
 * Stand-in, not a decoder: the app's endpoints are kept encoded in API and PerfilRepository and
 * are not decoded here by the owner's rule. Every hidden address reads as "", so each request
 * built on one fails and ends in its error listener.
 */
object Teste {
    fun de(chave: SecretKey, dados: ByteArray): String = ""
}
