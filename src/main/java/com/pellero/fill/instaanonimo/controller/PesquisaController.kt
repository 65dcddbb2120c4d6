/*
 * Runs remote user searches through PerfilRepository, handing the JSON response to the caller's
 * listener. It also saves a chosen search result locally.
 */
package com.pellero.fill.instaanonimo.controller

import android.content.Context

import com.android.volley.Response
import com.pellero.fill.instaanonimo.model.userPesquisa
import com.pellero.fill.instaanonimo.repository.PerfilRepository

import org.json.JSONObject

class PesquisaController(ctx: Context) {
    val perfilRepository = PerfilRepository(ctx)

    fun pesquisarUsuarios(sNome: String, listener: Response.Listener<JSONObject>){
        perfilRepository.getPesquisarUsuarios(sNome, listener)
    }

    /**
     * Passes the chosen result straight to the repository's local save.
     */
    fun gravarPerfil(perfil: userPesquisa) = perfilRepository.gravarPerfilLocal(perfil)

}
