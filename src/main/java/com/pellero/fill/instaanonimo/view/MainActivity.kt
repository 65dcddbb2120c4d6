/*
 * Shows the home screen that lists previously searched profiles, opens a profile screen from a
 * list tap or a bus event, and manages a premium subscription that hides the banner ad. onCreate
 * sets ad visibility from the stored subscription state, registers with the shared Otto bus, fills
 * the list and then starts billing. Billing connects asynchronously and queries subscriptions,
 * storing the active token through assinaturaController; when there are none, it fetches product
 * details and offers the premium dialog. Purchase updates store the token, acknowledge the
 * purchase and re-run the ad check, and the bus registration made in onCreate is undone in
 * onDestroy.
 */
package com.pellero.fill.instaanonimo.view

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.controller.AssinaturaController
import com.pellero.fill.instaanonimo.controller.MainController
import com.pellero.fill.instaanonimo.model.OnListInteractionListenerAny
import com.pellero.fill.instaanonimo.model.user
import com.pellero.fill.instaanonimo.model.userPesquisa
import com.pellero.fill.instaanonimo.util.EventoBus
import com.pellero.fill.instaanonimo.util.Funcoes.Companion.carregarSharedPreferences
import com.pellero.fill.instaanonimo.util.Funcoes.Companion.gravarSharedPreferences
import com.pellero.fill.instaanonimo.util.Funcoes.Companion.verificarPermissao
import com.pellero.fill.instaanonimo.util.Mensagem
import com.pellero.fill.instaanonimo.util.OpcaoBus
import com.pellero.fill.instaanonimo.view.Adapter.PerfilPesquisaRecyclerViewAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.activity_main.*

import java.util.ArrayList

class MainActivity : AppCompatActivity() {

    val mainController: MainController = MainController(this)
    val assinaturaController: AssinaturaController = AssinaturaController(this)
    /**
     * Assigned only in setUpBillingClient, called at the end of onCreate, so any earlier access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        verificarAdmob()

        // The bus lives in the companion object, so this instance keeps receiving events until
        // onDestroy unregisters it.
        bus.register(this)

        // The same list decides the empty-state hint and backs the adapter, so the hint always
        // matches what is shown.
        val perfispesquisados = mainController.getPerfilsPesquisados()
        mostrarDicaPesquisar(perfispesquisados)

        with(listMainPesquisados) {
            layoutManager = LinearLayoutManager(context)
            adapter = PerfilPesquisaRecyclerViewAdapter(perfispesquisados, listener, true)
        }

        // The stored values are compared as exact strings, so the prompt appears only while the
        // counter is exactly "5"; any other value, or a stored "AVALIOU" of "1", goes straight to
        // the search screen.
        fab.setOnClickListener { view ->

            // Pede a avaliação quando o contador de stories vistos chega a 5 e o app ainda não foi avaliado
            if (carregarSharedPreferences("USUARIOVIUSTORY", this@MainActivity) == "5" &&
                    carregarSharedPreferences("AVALIOU", this@MainActivity) != "1") {
                avaliarAplicativo()
            } else {
                val intent = Intent(this, PesquisaActivity::class.java)
                startActivity(intent)
            }
        }

        verificarPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Billing starts after the ad decision, so the ads shown first come from the stored
        // subscription state and not from a fresh query.
        setUpBillingClient()

    }

    fun verificarAdmob() {

        // MobileAds is initialized and an ad is requested only on the no-subscription path; with a
        // subscription the view is just hidden.
        if (assinaturaController.temAssinatura()) {

            adViewMain.visibility = View.GONE

        } else {

            adViewMain.visibility = View.VISIBLE

            MobileAds.initialize(this) {}

            val adRequest = AdRequest.Builder().build()
            adViewMain.loadAd(adRequest)


        }


    }

    fun avaliarAplicativo() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(this.getString(R.string.app_name))
        builder.setMessage(this.getString(R.string.mensagem_avaliar))
        // Any exception from opening the store listing is swallowed, and "1" is written in either
        // case, which is the value the fab handler checks to stop prompting.
        builder.setPositiveButton(this.getString(R.string.avaliar), DialogInterface.OnClickListener { dialog, which ->

            try {
                val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))
                startActivity(intent)
            } catch (e: Exception) {


            }

            gravarSharedPreferences("AVALIOU", "1", this)


        })


        // The flag is not written here, so while the counter stays at "5" every fab tap shows this
        // dialog again before reaching the search.
        builder.setNegativeButton(this.getString(R.string.cancelar), DialogInterface.OnClickListener { dialog, which ->

            Mensagem.Toast(this@MainActivity, "")
            // Quem não avalia segue para a pesquisa que pediu
            startActivity(Intent(this, PesquisaActivity::class.java))

        })


        val alert: AlertDialog = builder.create()
        alert.show()
    }


    /**
     * The three hint views are always toggled together: all shown for an empty list and all hidden
     * otherwise.
     */
    fun mostrarDicaPesquisar(perfispesquisados: ArrayList<userPesquisa>) {

        if (perfispesquisados.isEmpty()) {

            tvPesquiseAqui.visibility = View.VISIBLE
            ivPesquiseAqui.visibility = View.VISIBLE
            tvInfoSemPerfil.visibility = View.VISIBLE


        } else {

            tvPesquiseAqui.visibility = View.GONE
            ivPesquiseAqui.visibility = View.GONE
            tvInfoSemPerfil.visibility = View.GONE


        }

    }


    companion object {
        /**
         * One Bus shared by every MainActivity instance and by any code that posts through
         * MainActivity.bus.
         */
        val bus = Bus()
    }

    /**
     * Otto delivers every posted EventoBus here. Only ABRIRPERFIL is handled, and its objeto must
     * be a userPesquisa or the cast throws. The adapter is then rebuilt from a fresh
     * getPerfilsPesquisados call.
     */
    @Subscribe
    fun CanalBus(eventoBus: EventoBus) {
        when (eventoBus.opcao) {
            OpcaoBus.ABRIRPERFIL -> {
                abrirTelaPerfil((eventoBus.objeto as userPesquisa).user)

                listMainPesquisados.adapter = PerfilPesquisaRecyclerViewAdapter(mainController.getPerfilsPesquisados(), listener, true)
            }
        }
    }

    /**
     * The receiving screen gets the profile as two extras, "username" and "pk", not as the user
     * object.
     */
    fun abrirTelaPerfil(perfil: user) {
        val intent = Intent(this, PerfilActivity::class.java)
        intent.putExtra("username", perfil.username)
        intent.putExtra("pk", perfil.pk)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        bus.unregister(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId


        // The settings item is consumed with no action; other items fall through to the default
        // handling.
        return if (id == R.id.action_settings) {
            true
        } else super.onOptionsItemSelected(item)

    }

    /**
     * Property initializers run during construction, before onCreate, so this listener already
     * exists when the adapter is built. Items must be userPesquisa or the cast throws.
     */
    private val listener =
            object : OnListInteractionListenerAny {

                override fun onListInteraction(item: Any) {
                    val user = item as userPesquisa

                    abrirTelaPerfil(user.user)

                }
            }

    // Assinatura Premium

    private val purchaseUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Only a purchase in PURCHASED state stores its token; a pending purchase stores
            // nothing here.
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    assinaturaController.setAssinatura(purchase.purchaseToken)
                }

                // Runs for every purchase in the list; handleNonConcumablePurchase filters by
                // state itself, and verificarAdmob re-reads the subscription just stored.
                run {
                    handleNonConcumablePurchase(purchase)
                    verificarAdmob()
                }
            }
        } else if (billingResult?.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Both a user cancel and any other non-OK result store an empty token.
            assinaturaController.setAssinatura("")
        } else {
            assinaturaController.setAssinatura("")
        }
    }

    private fun setUpBillingClient() {
        // enablePendingPurchases is required by this Billing library before build().
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases()
                .build()
        billingClient.queryPurchases(BillingClient.SkuType.SUBS)

        startConnection()
    }

    private fun startConnection() {

        // Connection is asynchronous; only an OK setup result triggers queryPurchases, and the
        // disconnect callback does nothing.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryPurchases()
                }
            }

            override fun onBillingServiceDisconnected() {}
        })


    }

    fun queryPurchases() {
        // isReady is checked because queryPurchases only gives a usable result on a connected
        // client.
        if (billingClient.isReady) {

            val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
            var token = ""
            // The safe call makes this true only for a non-null empty list. A null list falls into
            // the else branch, where firstOrNull gives null, so "" is stored and no product query
            // is made.
            if (result.purchasesList?.size == 0) {
                assinaturaController.setAssinatura("")
                queryAvaliableProducts()
            } else {
                // Takes the first PURCHASED entry; a list holding only pending purchases still
                // ends up storing "".
                val compra = result.purchasesList?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                if (compra != null && !compra.purchaseToken.isBlank()) {
                    token = compra.purchaseToken
                }

                assinaturaController.setAssinatura(token)
            }
        }
    }


    private fun queryAvaliableProducts() {
        val skuList = ArrayList<String>()
        // The request contains a single subscription product id.
        skuList.add("story.anonimo.premium")

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->

            if (billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {

                    for (skuDetails in skuDetailsList) {

                        // One premium dialog is built per returned product, and skipped if the
                        // activity is finishing when the callback arrives.
                        if (!isFinishing) {
                            mensagemPremium(skuDetails)
                        }

                    }

                }
            }

        }


    }


    /**
     * Acknowledges only PURCHASED purchases not yet acknowledged; the acknowledgment result is not
     * examined.
     */
    private fun handleNonConcumablePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                }
            }

        }
    }


    /**
     * Tapping the image starts the billing flow, whose outcome arrives at purchaseUpdateListener,
     * not here. Any exception while building or showing the dialog is swallowed, and the dialog is
     * shown only when the activity is not finishing.
     */
    fun mensagemPremium(skuDetails: SkuDetails) {
        try {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.dialog_premium)
            dialog.setTitle(getString(R.string.app_name))
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

            val ivImagem = dialog.findViewById(R.id.ivDiaPremiumImagem) as ImageView
            val ivClose = dialog.findViewById(R.id.ivDiaPremiumClose) as ImageView


            ivImagem.setOnClickListener {
                val responseCode = billingClient?.launchBillingFlow(this@MainActivity, BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build())?.responseCode

            }


            ivClose.setOnClickListener {
                dialog.dismiss()
            }


            if (!isFinishing) {
                dialog.show()
            }

        } catch (e: Exception) {
        }


    }


}
