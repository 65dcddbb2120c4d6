/*
 * Lists userPesquisa entries from fragment_perfilpesquisa with username, full name and profile
 * picture, plus a delete icon per row when mDelete is true. Rows whose pk is empty get the loading
 * look from FuncoesBroccoli, and the others get the loaded look. A row click passes the item to
 * mListener through the view tag. The delete icon removes the item from mValues, then from
 * PerfilRepository's local store, then from the screen.
 */
package com.pellero.fill.instaanonimo.view.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.model.OnListInteractionListenerAny
import com.pellero.fill.instaanonimo.model.userPesquisa
import com.pellero.fill.instaanonimo.repository.PerfilRepository
import com.pellero.fill.instaanonimo.util.FuncoesBroccoli

import me.samlss.broccoli.Broccoli

class PerfilPesquisaRecyclerViewAdapter(
    private val mValues: ArrayList<userPesquisa>,
    private val mListener: OnListInteractionListenerAny?,
    private val mDelete: Boolean
) : RecyclerView.Adapter<PerfilPesquisaRecyclerViewAdapter.ViewHolder>() {

    private val mOnClickListener: View.OnClickListener

    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as userPesquisa
            mListener?.onListInteraction(item)
        }
    }

    private lateinit var perfilRepository: PerfilRepository;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_perfilpesquisa, parent, false)
        // Assigned on each holder creation, which runs before any bind, so the delete handler
        // below finds it set; each creation replaces it with a new instance.
        perfilRepository = PerfilRepository(view.context)
        return ViewHolder(view)
    }

    private val broccoli = Broccoli()

    override fun onBindViewHolder(holder: PerfilPesquisaRecyclerViewAdapter.ViewHolder, position: Int) {
        val item = mValues[position]

        // Both branches set visibility because a recycled holder keeps whatever the last bind
        // left.
        if(mDelete){
            holder.mivDelete.visibility = View.VISIBLE
        } else {
            holder.mivDelete.visibility = View.GONE
        }

        // An empty pk marks a placeholder item that is still loading
        if (item.user.pk == "") {
            FuncoesBroccoli.definirViewsCarregando(
                broccoli,
                arrayListOf(holder.mtvUserName, holder.mtvNome, holder.mivPerfil)
            )
        } else {
            FuncoesBroccoli.definirViewsCarregado(
                broccoli,
                arrayListOf(holder.mtvUserName, holder.mtvNome, holder.mivPerfil)
            )
        }

        holder.mtvUserName.text = item.user.username
        holder.mtvNome.text = item.user.full_name

        Glide.with(holder.mView.context)
            .load(item.user.profile_pic_url)
            .into(holder.mivPerfil)

        with(holder.mView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }

        holder.mivDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    // The index is looked up at click time, not taken from position, so earlier
                    // removals are counted. With [A, B, C], deleting B gives index 1, leaves [A,
                    // C] and removes row 1.
                    val index = mValues.indexOf(item)
                    // Removing before notifyItemRemoved keeps getItemCount in step with the change
                    // being announced; mValues is the list passed in, so the caller's list loses
                    // the item too.
                    mValues.remove(item)
                    perfilRepository.deletaPerfilLocal(item)
                    notifyItemRemoved(index)
                } catch (e: Exception) {
                }
            }

        })
    }

    override fun getItemCount(): Int = mValues.size


    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mtvUserName: TextView = mView.findViewById(R.id.tvUserName)
        val mtvNome: TextView = mView.findViewById(R.id.tvNome)
        val mivPerfil: ImageView = mView.findViewById(R.id.ivPerfil)
        val mivDelete: ImageView = mView.findViewById(R.id.ivDelete)
    }

}
