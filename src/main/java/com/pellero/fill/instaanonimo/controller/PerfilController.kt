/*
 * Forwards profile, highlight and story requests to one PerfilRepository. Results arrive later
 * through the Volley listeners passed in, not as return values, so callers must act inside those
 * callbacks.
 */
package com.pellero.fill.instaanonimo.controller

import android.content.Context

import com.android.volley.Response
import com.pellero.fill.instaanonimo.repository.PerfilRepository

import org.json.JSONObject

class PerfilController(ctx: Context) {
    val perfilRepository = PerfilRepository(ctx)

    /**
     * Takes two success listeners, and the repository decides which response goes to each.
     */
    fun getInfoPerfil(sNome: String, listener: Response.Listener<JSONObject>, listenerLkr: Response.Listener<JSONObject>){
        perfilRepository.getInfoPerfil(sNome, listener, listenerLkr)
    }
    fun getDestaquePerfil(sId: String, listener: Response.Listener<JSONObject>){
        perfilRepository.getDestaquePerfil(sId, listener)
    }
    /**
     * This is the only request here that accepts an error listener, so callers of the other
     * requests get no failure callback through this class.
     */
    fun getStoryPerfil(sId : String, sUserName : String, listener: Response.Listener<JSONObject>, listenerErro: Response.ErrorListener){
        perfilRepository.getStoryPerfil(sId, sUserName, listener, listenerErro)
    }
    fun getDestaqueItensPerfil(sId: String, listener: Response.Listener<JSONObject>){
        perfilRepository.getDestaqueItensPerfil(sId, listener)
    }
    /**
     * The three gravar calls forward to the repository and return whatever it returns.
     */
    fun gravarUsuarioViuStory() = perfilRepository.gravarUsuarioViuStory()
    fun gravarUsuarioViuPerfil() = perfilRepository.gravarUsuarioViuPerfil()
    fun gravarZerarUsuarioViuPerfil() = perfilRepository.gravarZerarUsuarioViuPerfil()
}
