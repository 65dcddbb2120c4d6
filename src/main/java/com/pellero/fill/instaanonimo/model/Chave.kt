/*
 * Mutable holder that pairs an integer id with a key string.
 */
package com.pellero.fill.instaanonimo.model

class Chave() {
    var idChave: Int = 0
    var chave: String = ""
}
