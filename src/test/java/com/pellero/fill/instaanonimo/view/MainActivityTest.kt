/*
 * Drives MainActivity under Robolectric through its visible states: the empty start, saved
 * profiles, the search button, the rating prompt and the premium dialog with a purchase. Saved
 * state is written through SharedPreferences and PesquisaController before the activity is built,
 * because the activity reads it while starting. Each test then clicks views and checks the next
 * started intent, the latest dialog or toast, and the stored preferences.
 */
package com.pellero.fill.instaanonimo.view

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.controller.MainController
import com.pellero.fill.instaanonimo.controller.PesquisaController
import com.pellero.fill.instaanonimo.model.userPesquisa
import com.pellero.fill.instaanonimo.util.Funcoes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

import unnamed.Candidates
import unnamed.Items

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * The application context the activity also uses, so preferences written here are the ones the
     * activity reads.
     */
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * setup runs create, start, postCreate, resume and visible, so views are laid out and can be
     * clicked.
     */
    private fun iniciar() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Saves profiles through the same controller the search screen uses. pk and full name are
     * derived from the name; for example, ana gives pk_ana and Nome ana.
     */
    private fun gravar(vararg nomes: String) = nomes.forEach { nome ->
        PesquisaController(ctx).gravarPerfil(userPesquisa().apply {
            user.pk = "pk_$nome"; user.username = nome; user.full_name = "Nome $nome"
        })
    }

    @Test
    fun inicioSemPerfilMostraDicaMenuBannerEPedePermissao() {
        val activity = iniciar()
        assertNotNull(activity.supportActionBar)
        // PopupMenu supplies a real Menu to inflate into without needing a toolbar.
        val menu = PopupMenu(activity, null).menu
        assertTrue(activity.onCreateOptionsMenu(menu))
        // The settings item must count as handled and return true.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)))
        for (id in listOf(R.id.tvPesquiseAqui, R.id.ivPesquiseAqui, R.id.tvInfoSemPerfil, R.id.adViewMain)) {
            assertEquals(View.VISIBLE, activity.findViewById<View>(id).visibility)
        }
        // The first permission asked for at start is write external storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun assinanteNaoVeBanner() {
        // A stored ASSINATURA value marks the user as a subscriber before the activity exists.
        Funcoes.gravarSharedPreferences("ASSINATURA", "token", ctx)
        // Only create is run, so the banner must already be hidden by the end of onCreate.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adViewMain).visibility)
    }

    @Test
    fun perfisSalvosAbremPerfilEExcluem() {
        // Saved in the order ana, then bia; the first row on screen must be ana.
        gravar("ana", "bia")
        val activity = iniciar()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvPesquiseAqui).visibility)
        val lista = activity.findViewById<RecyclerView>(R.id.listMainPesquisados)
        assertEquals(2, lista.adapter!!.itemCount)
        val linha = lista.getChildAt(0)
        assertEquals("ana", linha.findViewById<TextView>(R.id.tvUserName).text)
        assertEquals("Nome ana", linha.findViewById<TextView>(R.id.tvNome).text)

        // Clicking a row starts PerfilActivity with that row's username and pk as extras.
        linha.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PerfilActivity::class.java.name, intent.component!!.className)
        assertEquals("ana", intent.getStringExtra("username"))
        assertEquals("pk_ana", intent.getStringExtra("pk"))

        // Deleting updates the adapter and the stored list, and a freshly started activity also
        // shows one row, so the removal is persisted.
        linha.findViewById<View>(R.id.ivDelete).performClick()
        assertEquals(1, lista.adapter!!.itemCount)
        assertEquals(listOf("bia"), MainController(ctx).getPerfilsPesquisados().map { it.user.username })
        assertEquals(1, iniciar().findViewById<RecyclerView>(R.id.listMainPesquisados).adapter!!.itemCount)
    }

    @Test
    fun fabAbrePesquisa() {
        val activity = iniciar()
        activity.findViewById<View>(R.id.fab).performClick()
        assertEquals(PesquisaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun responderAvaliacao(activity: MainActivity, botao: Int) {
        // Clears earlier intents so the null check sees only this click; the click must open the
        // rating dialog instead of the search screen.
        shadowOf(activity).clearNextStartedActivities()
        activity.findViewById<View>(R.id.fab).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(botao).performClick()
        // Idles so any work the button posts to the looper runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun avaliacaoNoQuintoStoryAteAvaliar() {
        // With the story counter at 5, the fab shows the rating dialog instead of opening search.
        Funcoes.gravarSharedPreferences("USUARIOVIUSTORY", "5", ctx)
        val activity = iniciar()

        // Declining shows a toast, leaves AVALIOU unset and still goes on to search.
        responderAvaliacao(activity, DialogInterface.BUTTON_NEGATIVE)
        assertNotNull(ShadowToast.getLatestToast())
        assertEquals("", Funcoes.carregarSharedPreferences("AVALIOU", ctx))
        assertEquals(PesquisaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Accepting opens a VIEW intent to the app's store details page and stores AVALIOU as 1.
        responderAvaliacao(activity, DialogInterface.BUTTON_POSITIVE)
        val loja = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, loja.action)
        assertTrue(loja.dataString!!.endsWith("details?id=com.pellero.fill.instaanonimo"))
        assertEquals("1", Funcoes.carregarSharedPreferences("AVALIOU", ctx))

        // Once the user has rated, the fab opens search with no dialog.
        activity.findViewById<View>(R.id.fab).performClick()
        assertEquals(PesquisaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun premiumSemCompraMostraDialogoEOFluxoNaoAssina() {
        val activity = iniciar()
        // Without a subscription, the premium dialog is already showing after start.
        val dialogo = ShadowDialog.getLatestDialog()
        assertTrue(dialogo.isShowing)
        // With no purchase available, clicking the image must store no subscription and leave the
        // banner visible.
        dialogo.findViewById<View>(R.id.ivDiaPremiumImagem).performClick()
        assertEquals("", Funcoes.carregarSharedPreferences("ASSINATURA", ctx))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adViewMain).visibility)
        // The close icon dismisses the dialog.
        dialogo.findViewById<View>(R.id.ivDiaPremiumClose).performClick()
        assertFalse(dialogo.isShowing)
    }

    @Test
    fun compraDoTesteViraAssinaturaReconhecidaSemAnuncios() {
        val activity = iniciar()
        // A purchased subscription with a known token is put in BillingClient.compras before the
        // click, and finally removes it so other tests start without it.
        val compra = Purchase("story.anonimo.premium", BillingClient.SkuType.SUBS, "token-teste", Purchase.PurchaseState.PURCHASED)
        BillingClient.compras.add(compra)
        try {
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivDiaPremiumImagem).performClick()
            // The purchase token becomes the stored ASSINATURA, the purchase is acknowledged and
            // the banner hides at once.
            assertEquals("token-teste", Funcoes.carregarSharedPreferences("ASSINATURA", ctx))
            assertTrue(compra.isAcknowledged)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.adViewMain).visibility)

            // A second start keeps the token, and a PerfilActivity built afterwards hides its own
            // banner too.
            iniciar()
            assertEquals("token-teste", Funcoes.carregarSharedPreferences("ASSINATURA", ctx))
            val perfil = Robolectric.buildActivity(PerfilActivity::class.java).setup().get()
            assertEquals(View.GONE, perfil.findViewById<View>(R.id.adViewPerfil).visibility)
            // with no interstitial loaded, back must not reach for one
            StoryActivity.itens = listOf(Items().apply { image_versions2.candidates.add(Candidates("http://127.0.0.1:1/1.jpg")) })
            val story = Robolectric.buildActivity(StoryActivity::class.java).setup().get()
            story.onBackPressed()
            assertTrue(story.isFinishing)
        } finally {
            // Runs even when an assertion fails, so the shared static list never leaks the
            // purchase into later tests.
            BillingClient.compras.clear()
        }
    }
}
