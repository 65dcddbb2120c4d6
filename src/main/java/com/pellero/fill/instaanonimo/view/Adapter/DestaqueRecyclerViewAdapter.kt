/*
 * Shows Edges items as rows built from item_perfildestaque, each with the node's title and its
 * cropped cover thumbnail loaded by Glide. On each bind the adapter picks the loading or loaded
 * look from the node id, using FuncoesBroccoli with the one Broccoli instance the adapter keeps.
 * It then stores the item in the row's view tag, so the one shared click listener can hand it to
 * mListener.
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
import com.pellero.fill.instaanonimo.util.FuncoesBroccoli

import me.samlss.broccoli.Broccoli

import unnamed.Edges

class DestaqueRecyclerViewAdapter(
    private val mValues: List<Edges>?,
    private val mListener: OnListInteractionListenerAny?
) : RecyclerView.Adapter<DestaqueRecyclerViewAdapter.ViewHolder>() {

    /**
     * Created once and shared by every row; it reads the item from the clicked view's tag instead
     * of keeping a position.
     */
    private val mOnClickListener: View.OnClickListener

    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as Edges
            mListener?.onListInteraction(item)
        }
    }

    private val broccoli = Broccoli()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_perfildestaque, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)

        val node = item?.node

        // An id of 0 marks a placeholder item that is still loading
        if (node?.id.toString() == "0") {
            // Reached when the id prints as "0"; because the id goes through toString, a null node
            // or id gives "null" and takes the loaded branch.
            FuncoesBroccoli.definirViewsCarregando(
                broccoli,
                arrayListOf(holder.mtvNomeDestaque, holder.mivDestaque)
            )
        } else {
            FuncoesBroccoli.definirViewsCarregado(
                broccoli,
                arrayListOf(holder.mtvNomeDestaque, holder.mivDestaque)
            )
        }

        holder.mtvNomeDestaque.text = node?.title

        Glide.with(holder.mView.context)
            .load(item?.node?.cover_media_cropped_thumbnail?.url)
            .into(holder.mivDestaque)

        with(holder.mView) {
            // Set on every bind because holders are recycled, so a click reports the item now
            // shown in that row.
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount() = mValues?.size ?: 0

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mtvNomeDestaque: TextView = mView.findViewById(R.id.tvNomeDestaque)
        val mivDestaque: ImageView = mView.findViewById(R.id.ivDestaque)
    }
}
