/*
 * Keeps the subscription token as a single shared-preferences entry under the ASSINATURA key, read
 * and written through Funcoes.
 */
package com.pellero.fill.instaanonimo.repository

import android.content.Context

import com.pellero.fill.instaanonimo.util.Funcoes

class AssinaturaRepository(private val ctx: Context) {
       val TABELAASSINATURA = "ASSINATURA"

       /**
        * Returns true only if the stored value has a non-whitespace character, so a blank token
        * counts as no subscription.
        */
       fun temAssinatura(): Boolean {
              return Funcoes.carregarSharedPreferences(TABELAASSINATURA, ctx).isNotBlank()
       }

       fun setAssinatura(sToken: String){
              Funcoes.gravarSharedPreferences(TABELAASSINATURA, sToken, ctx)
       }
}
