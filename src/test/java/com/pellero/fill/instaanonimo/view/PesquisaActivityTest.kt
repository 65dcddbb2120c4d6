/*
 * Drives PesquisaActivity. A query shorter than three characters starts no search; a longer one
 * shows results, and tapping a result saves the user and opens the profile. A MainActivity is
 * built first because the tap is expected to start PerfilActivity from it, not from the search
 * screen.
 */
package com.pellero.fill.instaanonimo.view

import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.volley.NetworkDispatcher
import com.android.volley.Response
import com.google.android.material.textfield.TextInputEditText
import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.controller.MainController
import com.pellero.fill.instaanonimo.esperar

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PesquisaActivityTest {

    private fun pesquisar(activity: PesquisaActivity, texto: String) {
        activity.findViewById<TextInputEditText>(R.id.edPesquisar).setText(texto)
        activity.findViewById<View>(R.id.tvPesquisar).performClick()
    }

    @Test
    fun pesquisaMostraUsuariosEAbrePerfilNaMain() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val activity = Robolectric.buildActivity(PesquisaActivity::class.java).setup().get()
        val lista = activity.findViewById<RecyclerView>(R.id.listPesquisa)

        pesquisar(activity, "ab")
        // Two characters leave the list without an adapter.
        assertNull(lista.adapter)

        // Counts live Volley NetworkDispatcher threads, so the later check can bound how many
        // threads the search added.
        val filas = { Thread.getAllStackTraces().keys.count { it is NetworkDispatcher && it.isAlive } }
        val antes = filas()
        pesquisar(activity, "abc")
        // Right after the search, the adapter already holds one item.
        assertEquals(1, lista.adapter!!.itemCount)
        // the hidden address ends in the error listeners, the second one tells the user
        esperar { ShadowToast.showedToast(activity.getString(R.string.erro_inesperado)) }
        // both requests went through one queue of 4 workers
        assertTrue(filas() - antes <= 4)

        // listenerApi is private, so it is read by reflection and fed a canned response with two
        // users.
        @Suppress("UNCHECKED_CAST")
        val listenerApi = PesquisaActivity::class.java.getDeclaredField("listenerApi")
            .apply { isAccessible = true }.get(activity) as Response.Listener<JSONObject>
        listenerApi.onResponse(JSONObject("""{"users":[{"user":{"pk":"1","username":"abcd","full_name":"Abc D",
            "is_private":false,"profile_pic_url":"http://127.0.0.1/p.jpg"}},{"user":{"pk":"2","username":"abce"}}]}"""))
        assertEquals(2, lista.adapter!!.itemCount)
        // Idles so the rows are laid out before the first child is read.
        shadowOf(Looper.getMainLooper()).idle()
        val linha = lista.getChildAt(0)
        assertEquals("abcd", linha.findViewById<TextView>(R.id.tvUserName).text)
        // Search rows hide the delete icon that the saved list uses.
        assertEquals(View.GONE, linha.findViewById<View>(R.id.ivDelete).visibility)

        // The tap saves abcd, finishes the search screen and makes MainActivity start
        // PerfilActivity and show one saved row.
        linha.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(listOf("abcd"), MainController(activity).getPerfilsPesquisados().map { it.user.username })
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PerfilActivity::class.java.name, intent.component!!.className)
        assertEquals("abcd", intent.getStringExtra("username"))
        assertEquals(1, main.findViewById<RecyclerView>(R.id.listMainPesquisados).adapter!!.itemCount)
    }
}
