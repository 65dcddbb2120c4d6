/*
 * Gives the main screen the locally stored list of searched profiles by delegating to its own
 * PerfilRepository.
 */
package com.pellero.fill.instaanonimo.controller

import android.content.Context

import com.pellero.fill.instaanonimo.model.userPesquisa
import com.pellero.fill.instaanonimo.repository.PerfilRepository

import java.util.ArrayList

class MainController(ctx: Context) {
    private val perfilRepository = PerfilRepository(ctx)

    /**
     * Reads only the repository's local store and starts no network request.
     */
    fun getPerfilsPesquisados() : ArrayList<userPesquisa>{
        return perfilRepository.buscarPerfilsPesquisadosLocal()
    }


}
