/*
 * Thin pass-through to AssinaturaRepository, so the subscription state is wherever the repository
 * keeps it.
 */
package com.pellero.fill.instaanonimo.controller

import android.content.Context

import com.pellero.fill.instaanonimo.repository.AssinaturaRepository

class AssinaturaController(ctx: Context) {
    private val assinaturaRepository = AssinaturaRepository(ctx)

    fun temAssinatura(): Boolean =
        assinaturaRepository.temAssinatura()

    fun setAssinatura(sToken: String) =
        assinaturaRepository.setAssinatura(sToken)


}
