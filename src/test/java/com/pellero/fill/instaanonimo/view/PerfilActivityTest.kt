/*
 * Drives PerfilActivity, opened with username and pk extras. Most tests feed canned JSON straight
 * to its public response listeners and check the filled views. Meanwhile, the real requests
 * started while it opens run on Volley threads and end in their error listeners, which show up as
 * toasts that some tests count. The last test points the request at ServidorLocal instead, which
 * fails first and then answers with an alternative body. esperar waits for images and toasts that
 * arrive from other threads.
 */
package com.pellero.fill.instaanonimo.view

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.ServidorLocal
import com.pellero.fill.instaanonimo.esperar
import com.pellero.fill.instaanonimo.util.Funcoes

import java.util.TimeZone

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PerfilActivityTest {

    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * The username defaults to ana; pk is always 123, matching the id in the JSON below.
     */
    private fun abrir(username: String = "ana") = Robolectric.buildActivity(
        PerfilActivity::class.java,
        Intent(ctx, PerfilActivity::class.java).putExtra("username", username).putExtra("pk", "123")
    ).setup().get()

    /**
     * Builds a profile response with a post count of 3 but only two timeline edges, the second a
     * carousel of two images. privado sets the private flag and url sets the external link.
     */
    private fun perfil(privado: Boolean, url: String) = JSONObject("""{"graphql":{"user":{"biography":"Bio","external_url":"$url",
        "edge_followed_by":{"count":10},"edge_follow":{"count":5},"full_name":"Ana Maria","id":123,"is_private":$privado,
        "profile_pic_url":"http://127.0.0.1:1/p.jpg","profile_pic_url_hd":"http://127.0.0.1:1/hd.jpg","username":"ana",
        "edge_owner_to_timeline_media":{"count":3,"edges":[{"node":{"display_url":"http://127.0.0.1:1/a.jpg"}},
        {"node":{"edge_sidecar_to_children":{"edges":[{"node":{"display_url":"http://127.0.0.1:1/b1.jpg"}},
        {"node":{"display_url":"http://127.0.0.1:1/b2.jpg"}}]}}}]},"edge_highlight_reels":{"edges":[]}}}}""")

    private fun texto(activity: PerfilActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun feed(activity: PerfilActivity) = activity.findViewById<RecyclerView>(R.id.rvlistFeed)

    @Test
    fun perfilPublicoPreencheTelaFeedEPedeStories() {
        val activity = abrir()
        // Before any response, the bio has a background and the feed already reports 3 items; the
        // response then clears the background.
        assertNotNull(activity.findViewById<View>(R.id.tvBio).background)
        assertEquals(3, feed(activity).adapter!!.itemCount)

        // A blank external_url hides tvUrlExterno.
        activity.listenerPerfil.onResponse(perfil(false, " "))
        assertNull(activity.findViewById<View>(R.id.tvBio).background)
        assertEquals("3", texto(activity, R.id.tvNumPublicacoes))
        assertEquals("10", texto(activity, R.id.tvNumSeguidores))
        assertEquals("5", texto(activity, R.id.tvNumSeguindo))
        assertEquals("Ana Maria", texto(activity, R.id.tvNomeCompleto))
        assertEquals("Bio", texto(activity, R.id.tvBio))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvUrlExterno).visibility)
        // the carousel becomes one tile per child
        assertEquals(3, feed(activity).adapter!!.itemCount)
        // The feed grid has three columns.
        assertEquals(3, (feed(activity).layoutManager as GridLayoutManager).spanCount)

        // Waits for the grid to bind its rows. The third tile, the carousel's second image, opens
        // an image dialog, and so does the profile picture.
        esperar { feed(activity).childCount == 3 }
        feed(activity).getChildAt(2).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        activity.findViewById<View>(R.id.ivPerfil).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // the stories request, its address hidden, ends in listenerErroStory
        esperar { ShadowToast.showedToast("Erro") }
    }

    @Test
    fun urlExternaEPerfilPrivado() {
        val activity = abrir()
        // A private profile that has a link shows the link text.
        activity.listenerPerfil.onResponse(perfil(true, "http://site"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvUrlExterno).visibility)
        assertEquals("http://site", texto(activity, R.id.tvUrlExterno))
        // only the failed profile request, on both addresses, tells the user; no stories are asked for
        esperar { ShadowToast.shownToastCount() > 0 }
        // Sleeps a second and drains again, so a late second toast would be counted before the
        // check for exactly one.
        Thread.sleep(1000)
        esperar { true }
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(ctx.getString(R.string.erro_inesperado), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun usernameEmBrancoMostraErro() {
        // A blank username shows the profile error toast during setup itself.
        abrir(" ")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Erro ao carregar o perfil"))
    }

    @Test
    fun destaquesAbremDestaqueActivity() {
        val activity = abrir()
        // Waits for the first error toast from the start-up requests, so the later counts have a
        // known base.
        esperar { ShadowToast.shownToastCount() == 1 }
        val lista = activity.findViewById<RecyclerView>(R.id.listDestaque)
        // An empty highlights list hides the row.
        activity.listenerDestaque.onResponse(JSONObject("""{"data":{"user":{"edge_highlight_reels":{"edges":[]}}}}"""))
        assertEquals(View.GONE, lista.visibility)

        // A single highlight with id 17 and title Praia makes the row visible.
        activity.listenerDestaque.onResponse(JSONObject("""{"data":{"user":{"edge_highlight_reels":{"edges":[{"node":{"id":17,
            "title":"Praia","cover_media_cropped_thumbnail":{"url":"http://127.0.0.1:1/c.jpg"}}}]}}}}"""))
        assertEquals(View.VISIBLE, lista.visibility)
        esperar { lista.childCount == 1 }
        assertEquals("Praia", lista.getChildAt(0).findViewById<TextView>(R.id.tvNomeDestaque).text)
        lista.getChildAt(0).performClick()
        // The clicked highlight's id is kept as text, so 17 becomes "17".
        assertEquals("17", activity.idGrupoDestaque)
        // both requests for the items fail here, and the user is told
        esperar { ShadowToast.shownToastCount() == 2 }

        // The items sit under highlight:17, matching the clicked id. The response fills
        // DestaqueActivity.itens and starts DestaqueActivity.
        activity.listenerDestaqueItens.onResponse(JSONObject("""{"reels":{"highlight:17":{"media_count":1,
            "items":[{"id":"d1","image_versions2":{"candidates":[{"url":"http://127.0.0.1:1/d1.jpg"}]}}]}}}"""))
        assertEquals(DestaqueActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(listOf("d1"), DestaqueActivity.itens!!.map { it.id })
    }

    @Test
    fun storiesComDataAbremStoryActivity() {
        // Forces UTC so the date text is the same on every machine; finally restores the original
        // zone.
        val fuso = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val activity = abrir()
            val lista = activity.findViewById<RecyclerView>(R.id.listStory)
            // A response without a reel shows tvInfoSemStory and hides the list.
            activity.listenerStory.onResponse(JSONObject("{}"))
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvInfoSemStory).visibility)
            assertEquals(View.GONE, lista.visibility)

            activity.listenerStory.onResponse(JSONObject("""{"reel":{"items":[
                {"id":"s1","taken_at":1500000000,"image_versions2":{"candidates":[{"url":"http://127.0.0.1:1/s1.jpg"}]}},
                {"id":"s2","taken_at":1500000000,"image_versions2":{"candidates":[{"url":"http://127.0.0.1:1/s2.jpg"}]}}]}}"""))
            assertEquals(View.GONE, activity.findViewById<View>(R.id.tvInfoSemStory).visibility)
            esperar { lista.childCount == 2 }
            // taken_at is in seconds: 1500000000 is 14 July 2017 at 02:40 UTC, shown day first
            // with a 24-hour time.
            assertEquals("14/07/2017 02:40", lista.getChildAt(0).findViewById<TextView>(R.id.tvStoryData).text)

            // Clicking the second story starts StoryActivity with its id and raises
            // USUARIOVIUSTORY from unset to 1.
            lista.getChildAt(1).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(StoryActivity::class.java.name, intent.component!!.className)
            assertEquals("s2", intent.getStringExtra("id"))
            assertEquals("1", Funcoes.carregarSharedPreferences("USUARIOVIUSTORY", ctx))
        } finally {
            TimeZone.setDefault(fuso)
        }
    }

    @Test
    fun intersticialNaQuintaVisitaSemStory() {
        // The counter starts at 3. Each back press counts a visit: 3 becomes 4, and with viuStory
        // set, 4 still becomes 5. The next back press at 5 resets it to 0 and finishes.
        Funcoes.gravarSharedPreferences("USUARIOVIUPERFIL", "3", ctx)
        abrir().onBackPressed()
        assertEquals("4", Funcoes.carregarSharedPreferences("USUARIOVIUPERFIL", ctx))

        val comStory = abrir()
        comStory.viuStory = true
        comStory.onBackPressed()
        assertEquals("5", Funcoes.carregarSharedPreferences("USUARIOVIUPERFIL", ctx))

        val activity = abrir()
        activity.onBackPressed()
        assertEquals("0", Funcoes.carregarSharedPreferences("USUARIOVIUPERFIL", ctx))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun respostaAlternativaQuandoOPrincipalFalha() {
        // Alternative body: profile fields sit under profile, posts carry src lists, and stories
        // carry created_at in seconds and a video src.
        val instalkr = """{"profile":{"biography":"Bio alt","external_url":"","full_name":"Ana Alt","followed_by_count":7,
            "follows_count":2,"id":123,"media_count":1,"username":"ana","userpic":"http://127.0.0.1:1/u.jpg"},
            "posts":[{"src":["http://127.0.0.1:1/p1.jpg"]}],
            "stories":[{"created_at":1700000001,"id":"v1","src":"http://127.0.0.1:1/v1.mp4","type":"video"}]}"""
        // The first request gets 500 and the second gets the alternative body; pedidos reaching 2
        // shows exactly one fallback request.
        ServidorLocal(500 to "erro".toByteArray(), 200 to instalkr.toByteArray()).use { servidor ->
            // Teste.de reads every hidden address as "", so the username alone is the address here
            val activity = abrir(servidor.url)
            esperar { texto(activity, R.id.tvNomeCompleto) == "Ana Alt" }
            assertEquals(2, servidor.pedidos)
            assertEquals("7", texto(activity, R.id.tvNumSeguidores))
            assertEquals("1", texto(activity, R.id.tvNumPublicacoes))
            // One post gives one feed tile. The video story becomes a single StoryActivity item
            // with one video version, and its taken_at is copied from created_at.
            assertEquals(1, feed(activity).adapter!!.itemCount)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.listStory).visibility)
            assertEquals("http://127.0.0.1:1/v1.mp4", StoryActivity.itens!!.single().video_versions.single().url)
            assertEquals(1700000001L, StoryActivity.itens!!.single().taken_at)
        }
    }
}
