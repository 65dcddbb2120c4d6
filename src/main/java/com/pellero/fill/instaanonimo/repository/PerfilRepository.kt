package com.pellero.fill.instaanonimo.repository

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.model.K
import com.pellero.fill.instaanonimo.model.userPesquisa
import com.pellero.fill.instaanonimo.util.API
import com.pellero.fill.instaanonimo.util.Funcoes
import com.pellero.fill.instaanonimo.util.Json
import com.pellero.fill.instaanonimo.util.Mensagem
import com.pellero.fill.instaanonimo.util.Teste
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PerfilRepository(val ctx: Context) {

    val api = API()
    val TABELAPERFIL = "PERFIL"
    val USUARIOVIUSTORY = "USUARIOVIUSTORY"
    val USUARIOVIUPERFIL = "USUARIOVIUPERFIL"


    fun gravarPerfilLocal(perfil: userPesquisa) {
        var listaPerfilLocal = buscarPerfilsPesquisadosLocal()
        if (!listaPerfilLocal.contains(perfil)) {
            listaPerfilLocal.add(perfil)
        }
        Funcoes.gravarSharedPreferences(TABELAPERFIL, Json.ObjToJson(listaPerfilLocal), ctx)
    }

    fun deletaPerfilLocal(perfil: userPesquisa) {
        var listaPerfilLocal = buscarPerfilsPesquisadosLocal()
        if (!listaPerfilLocal.contains(perfil)) {
            listaPerfilLocal.removeAll { it.user.username == perfil.user.username }
        }
        Funcoes.gravarSharedPreferences(TABELAPERFIL, Json.ObjToJson(listaPerfilLocal), ctx)
    }

    fun buscarPerfilsPesquisadosLocal(): ArrayList<userPesquisa> {
        var perfilPesquisado = Funcoes.carregarSharedPreferences(TABELAPERFIL, ctx)
        if (perfilPesquisado.isNullOrEmpty()) return ArrayList()
        return Json.JsonToListObject<userPesquisa>(
            perfilPesquisado, object : TypeToken<Collection<userPesquisa>>() {}.type)
    }

    fun getPesquisarUsuarios(sNome: String, listener: Response.Listener<JSONObject>) {
        val PF = byteArrayOf()
        api.requestJsonObject(
            ctx,
            Request.Method.GET,
            Teste.de(K.c(ctx), API.C_SEARCH) + sNome,
            "",
            listener,
            object : Response.ErrorListener {
                override fun onErrorResponse(erro: VolleyError) {
                    // On failure, retry once through the alternate endpoint
                    api.requestJsonObject(
                        ctx,
                        Request.Method.GET,
                        Teste.de(K.c(ctx), PF) + sNome,
                        "",
                        listener,
                        object : Response.ErrorListener {
                            override fun onErrorResponse(erro: VolleyError) {
                                Mensagem.Toast(ctx, ctx.getString(R.string.erro_inesperado))
                            }
                        })
                }
            })
    }

    fun getInfoPerfil(sNome: String, listener: Response.Listener<JSONObject>, listenerLkr: Response.Listener<JSONObject>) {
        val PeF = byteArrayOf()
        api.requestJsonObject(
            ctx,
            Request.Method.GET,
            Teste.de(K.c(ctx), API.C_USERINFO) + sNome + Teste.de(K.c(ctx), API.C_USERINFO2),
            "",
            listener,
            object : Response.ErrorListener {
                override fun onErrorResponse(erro: VolleyError) {
                    api.requestJsonObject(
                        ctx,
                        Request.Method.GET,
                        Teste.de(K.c(ctx), PeF) + sNome,
                        "",
                        listenerLkr,
                        object : Response.ErrorListener {
                            override fun onErrorResponse(erro: VolleyError) {
                                Mensagem.Toast(ctx, ctx.getString(R.string.erro_inesperado))
                            }
                        })
                }
            })
    }

    fun getDestaquePerfil(sId: String, listener: Response.Listener<JSONObject>) {
        val DF = byteArrayOf()
        api.requestJsonObject(
            ctx,
            Request.Method.GET,
            Teste.de(K.c(ctx), API.C_HIGHLIGHTS1) + sId + Teste.de(K.c(ctx), API.C_HIGHLIGHTS2),
            "",
            listener,
            object : Response.ErrorListener {
                override fun onErrorResponse(erro: VolleyError) {
                    api.requestJsonObject(
                        ctx,
                        Request.Method.GET,
                        Teste.de(K.c(ctx), DF) + sId,
                        "", listener)
                }
            })
    }

    fun getStoryPerfil(sId: String, sUserName: String, listener: Response.Listener<JSONObject>, listenerErro: Response.ErrorListener) {
        val SF = byteArrayOf()
        api.requestJsonObject(
            ctx,
            Request.Method.GET,
            Teste.de(K.c(ctx), byteArrayOf()) + sUserName + "/$sId",
            "",
            listener,
            object : Response.ErrorListener {
                override fun onErrorResponse(erro: VolleyError) {
                    api.requestJsonObject(
                        ctx,
                        Request.Method.GET,
                        Teste.de(K.c(ctx), SF) + sId,
                        "",
                        listener,
                        object : Response.ErrorListener {
                            override fun onErrorResponse(erro: VolleyError) {
                                listenerErro.onErrorResponse(erro)
                            }
                        })
                }
            })
    }

    fun getDestaqueItensPerfil(sId: String, listener: Response.Listener<JSONObject>) {
        val IDF = byteArrayOf()
        api.requestJsonObject(
            ctx,
            Request.Method.GET,
            Teste.de(K.c(ctx), byteArrayOf()) + sId,
            "",
            listener,
            object : Response.ErrorListener {
                override fun onErrorResponse(erro: VolleyError) {
                    api.requestJsonObject(
                        ctx,
                        Request.Method.GET,
                        Teste.de(K.c(ctx), IDF) + sId,
                        "",
                        listener,
                        object : Response.ErrorListener {
                            override fun onErrorResponse(erro: VolleyError) {
                                Mensagem.Toast(ctx, ctx.getString(R.string.erro_inesperado))
                            }
                        })
                }
            })
    }

    fun gravarUsuarioViuStory() {
        try {
            var quantidade = Funcoes.carregarSharedPreferences(USUARIOVIUSTORY, ctx).toInt()
            quantidade += 1
            Funcoes.gravarSharedPreferences(USUARIOVIUSTORY, quantidade.toString(), ctx)
        } catch (e: Exception) {
            Funcoes.gravarSharedPreferences(USUARIOVIUSTORY, "1", ctx)
        }
    }

    fun gravarUsuarioViuPerfil() {
        try {
            var quantidade = Funcoes.carregarSharedPreferences(USUARIOVIUPERFIL, ctx).toInt()
            quantidade += 1
            Funcoes.gravarSharedPreferences(USUARIOVIUPERFIL, quantidade.toString(), ctx)
        } catch (e: Exception) {
            Funcoes.gravarSharedPreferences(USUARIOVIUPERFIL, "1", ctx)
        }
    }

    fun gravarZerarUsuarioViuPerfil() {
        Funcoes.gravarSharedPreferences(USUARIOVIUPERFIL, "0", ctx)
    }

}
