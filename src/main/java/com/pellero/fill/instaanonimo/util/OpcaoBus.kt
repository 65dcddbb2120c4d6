/*
 * One option only, so a when over it has a single branch.
 */
package com.pellero.fill.instaanonimo.util

/**
 * What an EventoBus asks of its subscriber.
 */
enum class OpcaoBus {
    ABRIRPERFIL
}
