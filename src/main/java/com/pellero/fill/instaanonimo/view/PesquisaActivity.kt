/*
 * Runs a user search screen: tapping tvPesquisar with more than two characters in edPesquisar
 * shows a single blank placeholder row, then asks PesquisaController to search with that text and
 * listenerApi as the callback. When the JSON reply arrives, listenerApi maps it to PesquisaUser
 * and replaces the placeholder with its users. Tapping a row records that profile through the
 * controller, closes this screen and posts an ABRIRPERFIL event carrying the row on
 * MainActivity.bus.
 */
package com.pellero.fill.instaanonimo.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.controller.PesquisaController
import com.pellero.fill.instaanonimo.model.OnListInteractionListenerAny
import com.pellero.fill.instaanonimo.model.PesquisaUser
import com.pellero.fill.instaanonimo.model.userPesquisa
import com.pellero.fill.instaanonimo.util.EventoBus
import com.pellero.fill.instaanonimo.util.Json
import com.pellero.fill.instaanonimo.util.OpcaoBus
import com.pellero.fill.instaanonimo.view.Adapter.PerfilPesquisaRecyclerViewAdapter
import com.google.android.material.textfield.TextInputEditText
import org.json.JSONObject

class PesquisaActivity : AppCompatActivity() {

    val pesquisaController = PesquisaController(this)
    /**
     * Converts the whole response back to text, lets Json.JsonToObject fill a fresh PesquisaUser,
     * and installs a new adapter over its users. This discards the one-row placeholder set in
     * onClick.
     */
    private val listenerApi = Response.Listener<JSONObject> { response ->
        var obj = Json.JsonToObject(response.toString(), PesquisaUser()) as PesquisaUser
        var rvListPerfil = findViewById<RecyclerView>(R.id.listPesquisa)
        rvListPerfil.adapter =
            PerfilPesquisaRecyclerViewAdapter(obj.users, listenerClickUser, false)
    }

    /**
     * Assumes every row passed in is a userPesquisa, as the cast would fail otherwise. The profile
     * is saved before the screen finishes, and the event is posted last.
     */
    private val listenerClickUser = object : OnListInteractionListenerAny {
        override fun onListInteraction(item: Any) {
            pesquisaController.gravarPerfil(item as userPesquisa)
            finish()
            MainActivity.bus.post(
                EventoBus(
                    OpcaoBus.ABRIRPERFIL,
                    item
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pesquisa)
        val rvPes = findViewById<RecyclerView>(R.id.listPesquisa)
        // Set once here; later code only swaps the adapter.
        rvPes.layoutManager = LinearLayoutManager(this)

        findViewById<TextView>(R.id.tvPesquisar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Needs at least three characters: "ab" does nothing, while "abc" starts a search.
                if (findViewById<TextInputEditText>(R.id.edPesquisar).length() > 2) {
                    // Shows one empty userPesquisa while the request is in flight; listenerApi
                    // replaces this adapter when the reply comes.
                    findViewById<RecyclerView>(R.id.listPesquisa).adapter =
                        PerfilPesquisaRecyclerViewAdapter(
                            arrayListOf<userPesquisa>(userPesquisa()),
                            listenerClickUser,
                            false
                        )

                    pesquisaController.pesquisarUsuarios(
                        findViewById<TextInputEditText>(R.id.edPesquisar).text.toString(),
                        listenerApi
                    )
                }
            }
        })

    }

}
