/*
 * Shows one account's profile: picture, counts, bio, external link, a three-column post grid, a
 * horizontal highlights row and a horizontal stories row, with banner and interstitial ads for
 * users without a subscription. onCreate shows loading shimmers and empty items, then asks
 * PerfilController for the profile with two success listeners. Either listener fills basePerfil,
 * refreshes the screen and starts the highlight requests; listenerPerfil also starts the story
 * request. Story and highlight items reach their own screens through the static itens fields of
 * StoryActivity and DestaqueActivity. viuStory links opening a story to skipping the interstitial
 * in onBackPressed.
 */
package com.pellero.fill.instaanonimo.view

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Response
import com.bumptech.glide.Glide
import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.controller.AssinaturaController
import com.pellero.fill.instaanonimo.controller.PerfilController
import com.pellero.fill.instaanonimo.model.OnListInteractionListenerAny
import com.pellero.fill.instaanonimo.model.Perfil.BaseDestaqueItens
import com.pellero.fill.instaanonimo.util.Funcoes
import com.pellero.fill.instaanonimo.util.FuncoesBroccoli
import com.pellero.fill.instaanonimo.util.Json
import com.pellero.fill.instaanonimo.util.Mensagem
import com.pellero.fill.instaanonimo.view.Adapter.DestaqueRecyclerViewAdapter
import com.pellero.fill.instaanonimo.view.Adapter.FeedRecyclerViewAdapter
import com.pellero.fill.instaanonimo.view.Adapter.StoryRecyclerViewAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

import kotlinx.android.synthetic.main.activity_perfil.*

import org.json.JSONObject

import me.samlss.broccoli.Broccoli

import unnamed.BaseDestaque
import unnamed.BaseInstalkr
import unnamed.BasePerfil
import unnamed.BaseStory
import unnamed.Candidates
import unnamed.Edge_follow
import unnamed.Edge_followed_by
import unnamed.Edge_highlight_reels
import unnamed.Edge_owner_to_timeline_media
import unnamed.Edges
import unnamed.Graphql
import unnamed.Items
import unnamed.Node
import unnamed.VideoVersions

class PerfilActivity : AppCompatActivity() {
    val perfilController: PerfilController = PerfilController(this)
    val assinaturaController: AssinaturaController = AssinaturaController(this)
    /**
     * Shared profile model. It starts empty, so atualizarTela can run before any response arrives,
     * and is replaced or filled in by either profile listener.
     */
    var basePerfil: BasePerfil = BasePerfil()
    val broccoli: Broccoli = Broccoli()
    /**
     * Id of the last tapped highlight, which listenerDestaqueItens needs to rewrite the response
     * key.
     */
    var idGrupoDestaque: String = ""
    var username: String = ""
    var pk: String = ""
    /**
     * Set once a story is opened; it stops onBackPressed from showing the interstitial.
     */
    var viuStory: Boolean = false
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_perfil)
        verificarAdmob()

        username = intent?.extras?.getString("username").toString()
        pk = intent?.extras?.getString("pk").toString()

        // Marks the header views as loading until AtualizarDadosPerfil flags them as loaded.
        FuncoesBroccoli.definirViewsCarregando(
            broccoli, mutableListOf(
                tvNumPublicacoes,
                tvNumSeguidores,
                tvNumSeguindo,
                tvBio,
                tvUrlExterno,
                tvNomeCompleto,
                ivPerfil
            )
        )


        rvlistFeed.layoutManager = GridLayoutManager(rvlistFeed.context, 3)
        // Three empty items fill the grid until real posts arrive. The listener properties used
        // here are initialized when the activity is constructed, before onCreate runs.
        rvlistFeed.adapter = FeedRecyclerViewAdapter(
            mutableListOf(
                Edges(Node()),
                Edges(Node()),
                Edges(Node())
            ),
            onItemClickFeed
        )

        listDestaque.layoutManager =
            LinearLayoutManager(listDestaque.context, LinearLayoutManager.HORIZONTAL, false)
        // Five empty highlight items act as loading cells; listenerDestaque swaps in the real
        // adapter.
        listDestaque.adapter = DestaqueRecyclerViewAdapter(
            mutableListOf(Edges(Node()),
                Edges(Node()),
                Edges(Node()),
                Edges(Node()),
                Edges(Node())
            ), onItemClickDestaque
        )

        // Runs on the empty basePerfil, so the header shows blank values before the request
        // completes.
        atualizarTela()

        if (username.isNullOrBlank()) {
            Mensagem.Toast(
                this,
                "Erro ao carregar o perfil do usuário. Por favor tente novamente mais tarde."
            )
        } else {
            // Passes two success listeners for the same profile; both fill basePerfil and refresh
            // the screen.
            perfilController.getInfoPerfil(username, listenerPerfil, listenerPerfilLkr)
        }

        ivPerfil.setOnClickListener {
            // Prefers the HD picture and falls back to the normal one; if both are empty the tap
            // does nothing.
            if (!basePerfil.graphql?.user?.profile_pic_url_hd.isNullOrEmpty()) {
                abrirImagem(basePerfil.graphql?.user?.profile_pic_url_hd)
            } else if (!basePerfil.graphql?.user?.profile_pic_url.isNullOrEmpty()) {
                abrirImagem(basePerfil.graphql?.user?.profile_pic_url)
            }
        }

        perfilController.gravarUsuarioViuPerfil()

        if (mostrarIntersticial()) {
            verificarAdmobIntersticial()
        }

    }

    /**
     * The banner is hidden for subscribers; otherwise the ads SDK is initialized and a banner
     * request is sent.
     */
    fun verificarAdmob() {
        if (assinaturaController.temAssinatura()) {
            adViewPerfil.visibility = View.GONE
        } else {
            adViewPerfil.visibility = View.VISIBLE
            MobileAds.initialize(this) {}
            adViewPerfil.loadAd(AdRequest.Builder().build())
        }
    }

    fun verificarAdmobIntersticial() {
        if (!assinaturaController.temAssinatura()) {
            mInterstitialAd = InterstitialAd(this)
            mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Ad threshold: a stored count of "5" or more returns true, "4" returns false.
     */
    fun mostrarIntersticial(): Boolean {
        return Integer.parseInt(Funcoes.carregarSharedPreferences("USUARIOVIUPERFIL", this)) >= 5
    }

    val listenerErroStory =
        Response.ErrorListener { error ->
            Mensagem.Toast(this, "Erro")
        }

    val onItemClickDestaque = object : OnListInteractionListenerAny {
        override fun onListInteraction(item: Any) {
            // The node id becomes idGrupoDestaque before the request, because the response
            // listener reads it to rename the reel key.
            idGrupoDestaque = (item as Edges).node.id.toString()
            perfilController.getDestaqueItensPerfil(idGrupoDestaque, listenerDestaqueItens)
        }
    }

    val listenerDestaqueItens =
        Response.Listener<JSONObject> {
            try {
                // the reel is keyed as "highlight:<id>"; rename it so it maps onto the model
                var jsonstr =
                    it.toString().replace("highlight:$idGrupoDestaque", "highlight")

                // Json.JsonToObject maps the rewritten JSON onto BaseDestaqueItens; the items
                // travel to DestaqueActivity through its static field.
                val baseDestaqueItens = Json.JsonToObject(jsonstr, BaseDestaqueItens()) as BaseDestaqueItens?
                DestaqueActivity.itens = baseDestaqueItens?.reels?.highlight?.items
                // DestaqueActivity opens only when the highlight has items; any parse error is
                // caught and ignored.
                if (!DestaqueActivity.itens.isNullOrEmpty()) {
                    val intent = Intent(this, DestaqueActivity::class.java)
                    startActivity(intent)
                }
            } catch (e: Exception) {
            }
        }

    val onItemClickFeed = object : OnListInteractionListenerAny {
        override fun onListInteraction(item: Any) {
            abrirImagem((item as Edges).node.display_url)
        }
    }

    fun abrirImagem(url: String?) {
        Mensagem.mensagemImagem(this, url)
    }

    val onItemClickStory = object : OnListInteractionListenerAny {
        override fun onListInteraction(item: Any) {
            abrirTelaStory((item as Items).id)
        }
    }

    /**
     * Opens only after a story listener has stored items in StoryActivity.itens; the tapped id
     * tells that screen where to start.
     */
    fun abrirTelaStory(id: String) {
        if (StoryActivity.itens != null) {
            perfilController.gravarUsuarioViuStory()
            // Counts as seeing a story, so going back from this profile skips the interstitial.
            viuStory = true
            val intent = Intent(this, StoryActivity::class.java)
            intent.putExtra("id", id)
            startActivity(intent)
        }
    }

    val listenerStory =
        Response.Listener<JSONObject> {
            try {
                val baseStory = Json.JsonToObject(it.toString(), BaseStory()) as BaseStory
                // A non-null item list, even an empty one, shows the story row; a null list shows
                // the "no stories" text.
                baseStory.reel?.items?.let {
                    tvInfoSemStory.visibility = View.GONE
                    listStory.visibility = View.VISIBLE
                    listStory.layoutManager =
                        LinearLayoutManager(listStory.context, LinearLayoutManager.HORIZONTAL, false)
                    listStory.adapter = StoryRecyclerViewAdapter(baseStory.reel?.items, onItemClickStory)
                    StoryActivity.itens = baseStory.reel?.items
                } ?: let {
                    listStory.visibility = View.GONE
                    tvInfoSemStory.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
            }
        }

    val listenerDestaque =
        Response.Listener<JSONObject> {
            val baseDestaque =
                Json.JsonToObject(
                    it.toString(),
                    BaseDestaque()
                ) as BaseDestaque
            val listDestaques = baseDestaque.data.user?.edge_highlight_reels?.edges
            // The row is hidden only when the edge list exists and is empty; a null list leaves it
            // visible.
            if (listDestaques != null && listDestaques.size == 0) {
                listDestaque.visibility = View.GONE
            } else {
                listDestaque.visibility = View.VISIBLE
            }
            listDestaque.layoutManager =
                LinearLayoutManager(listDestaque.context, LinearLayoutManager.HORIZONTAL, false)
            listDestaque.adapter = DestaqueRecyclerViewAdapter(
                listDestaques,
                onItemClickDestaque
            )
        }

    val listenerPerfilLkr =
        Response.Listener<JSONObject> {
            try {
                val baseInstalkr =
                    Json.JsonToObject(it.toString(), BaseInstalkr()) as BaseInstalkr

                // Builds the same Graphql/User shape that listenerPerfil gets directly, so
                // AtualizarDadosPerfil and atualizarTela work on either source. userpic fills both
                // picture fields.
                basePerfil.graphql = Graphql(
                    unnamed.User(
                        baseInstalkr.profile.biography,
                        baseInstalkr.profile.external_url,
                        Edge_followed_by(baseInstalkr.profile.followed_by_count),
                        Edge_follow(baseInstalkr.profile.follows_count),
                        baseInstalkr.profile.full_name,
                        baseInstalkr.profile.id,
                        false,
                        baseInstalkr.profile.userpic,
                        baseInstalkr.profile.userpic,
                        baseInstalkr.profile.username,
                        Edge_owner_to_timeline_media(baseInstalkr.profile.media_count),
                        Edge_highlight_reels()
                    )
                )

                // Each post becomes a grid node that shows the first URL in its src list.
                for (post in baseInstalkr.posts) {
                    var node = Node()
                    node.display_url = post.src.first()
                    basePerfil?.graphql?.user?.edge_owner_to_timeline_media?.edges?.add(Edges(node))
                }

                AtualizarDadosPerfil()

                // Highlights are requested with the id just copied from the profile.
                perfilController.getDestaquePerfil(
                    basePerfil?.graphql?.user?.id.toString(),
                    listenerDestaque
                )

                var listItemsStory: MutableList<Items> = mutableListOf()

                // Each story becomes an Items entry: id, created_at converted to Long as taken_at,
                // and src as the image candidate. Video stories also add src as a video version.
                for (story in baseInstalkr.stories) {
                    var item = Items()


                    item.id = story.id
                    item.taken_at = story.created_at.toLong()
                    item.image_versions2.candidates.add(Candidates(story.src))

                    if (story.type == "video") {
                        item.video_versions.add(VideoVersions(story.src))
                    }
                    listItemsStory.add(item)
                }
                // The same visibility switch as listenerStory. StoryActivity.itens is set only
                // when there are stories.
                if (!listItemsStory.isNullOrEmpty()) {
                    tvInfoSemStory.visibility = View.GONE
                    listStory.visibility = View.VISIBLE
                    listStory.layoutManager =
                        LinearLayoutManager(listStory.context, LinearLayoutManager.HORIZONTAL, false)
                    listStory.adapter = StoryRecyclerViewAdapter(listItemsStory, onItemClickStory)
                    StoryActivity.itens = listItemsStory
                } else {
                    listStory.visibility = View.GONE
                    tvInfoSemStory.visibility = View.VISIBLE
                }

            } catch (e: Exception) {
                Mensagem.Toast(this, getString(R.string.erro_inesperado))
            }
        }

    val listenerPerfil =
        Response.Listener<JSONObject> {
            try {
                // The parsed object replaces basePerfil; the old instance is passed in as the
                // target type.
                basePerfil =
                    Json.JsonToObject(it.toString(), basePerfil) as BasePerfil

                AtualizarDadosPerfil()

                // Highlights and stories are fetched only when is_private is exactly false; a null
                // value skips them like a private account.
                if (basePerfil?.graphql?.user?.is_private == false) {
                    perfilController.getDestaquePerfil(
                        basePerfil?.graphql?.user?.id.toString(),
                        listenerDestaque
                    )
                    perfilController.getStoryPerfil(
                        basePerfil?.graphql?.user?.id.toString(),
                        username,
                        listenerStory,
                        listenerErroStory
                    )
                }


            } catch (e: Exception) {
                Mensagem.Toast(this, getString(R.string.erro_inesperado))
            }
        }

    /**
     * Switches the shimmers off, redraws the header from basePerfil and rebuilds the post grid.
     */
    private fun AtualizarDadosPerfil() {
        FuncoesBroccoli.definirViewsCarregado(
            broccoli, mutableListOf(
                ivPerfil,
                tvNumPublicacoes,
                tvNumSeguidores,
                tvNumSeguindo,
                tvUrlExterno,
                tvBio,
                tvNomeCompleto
            )
        )

        atualizarTela()

        var edges: MutableList<Edges> = mutableListOf()

        // carousel posts are expanded into their children
        basePerfil?.graphql?.user?.edge_owner_to_timeline_media?.edges?.forEach {
            // Carousel flattening example: two posts, one plain and one carousel with three
            // children, give four grid cells. The else branch runs only when the child edges are
            // non-empty.
            if (it.node.edge_sidecar_to_children == null || it.node.edge_sidecar_to_children?.edges.isNullOrEmpty()) {
                edges.add(it)
            } else {
                edges.addAll(it.node.edge_sidecar_to_children?.edges?.toMutableList()!!)
            }
        }

        rvlistFeed.layoutManager = GridLayoutManager(rvlistFeed.context, 3)
        rvlistFeed.adapter =
            FeedRecyclerViewAdapter(edges, onItemClickFeed)
    }

    /**
     * Loads the picture with Glide (HD first, then normal) and copies the counts, name, link and
     * bio from basePerfil. It is safe to call on the empty model.
     */
    private fun atualizarTela() {
        if (!basePerfil?.graphql?.user?.profile_pic_url_hd.isNullOrEmpty()) {
            Glide.with(this)
                .load(basePerfil?.graphql?.user?.profile_pic_url_hd)
                .into(ivPerfil)
        } else if (!basePerfil?.graphql?.user?.profile_pic_url.isNullOrEmpty()) {
            Glide.with(this)
                .load(basePerfil?.graphql?.user?.profile_pic_url)
                .into(ivPerfil)
        }

        tvNumPublicacoes.text = basePerfil?.graphql?.user?.edge_owner_to_timeline_media?.count.toString()
        tvNumSeguidores.text = basePerfil?.graphql?.user?.edge_followed_by?.count.toString()
        tvNumSeguindo.text = basePerfil?.graphql?.user?.edge_follow?.count.toString()
        tvNomeCompleto.text = basePerfil?.graphql?.user?.full_name
        tvUrlExterno.text = basePerfil?.graphql?.user?.external_url
        tvBio.text = basePerfil?.graphql?.user?.biography

        // The link view is hidden when the URL is null or only whitespace.
        if (basePerfil?.graphql?.user?.external_url?.trim().isNullOrBlank()) {
            tvUrlExterno.visibility = View.GONE
        } else {
            tvUrlExterno.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // The interstitial is considered only for non-subscribers over the view threshold who did
        // not open a story here.
        if (!assinaturaController.temAssinatura() &&
            mostrarIntersticial() && !viuStory
        ) {
            // The ad shows only if it has finished loading; showing it resets the stored
            // profile-view count. finish() runs in every case.
            if (mInterstitialAd.isLoaded) {
                perfilController.gravarZerarUsuarioViuPerfil()
                mInterstitialAd.show()
            }
        }
        finish()
    }
}
