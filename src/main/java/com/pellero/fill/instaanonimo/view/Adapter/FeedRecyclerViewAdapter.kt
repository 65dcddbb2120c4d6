/*
 * Shows Edges items as images from item_perfilfeed, loading each node's display_url into the row
 * with Glide. Clicks go through one listener built in init, which reads the bound item from the
 * view's tag and passes it to mListener.
 */
package com.pellero.fill.instaanonimo.view.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.model.OnListInteractionListenerAny

import unnamed.Edges

class FeedRecyclerViewAdapter(
    private val mValues: List<Edges>?,
    private val mListener: OnListInteractionListenerAny?
) : RecyclerView.Adapter<FeedRecyclerViewAdapter.ViewHolder>() {

    private val mOnClickListener: View.OnClickListener

    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as Edges
            mListener?.onListInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_perfilfeed, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)

        Glide.with(holder.mView.context)
            .load(item?.node?.display_url)
            .into(holder.mivItemFeed)

        with(holder.mView) {
            // Reset on every bind, since a recycled holder would otherwise keep the previous
            // item's tag.
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    /**
     * A null list counts as empty, so nothing is bound.
     */
    override fun getItemCount() = mValues?.size ?: 0

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mivItemFeed: ImageView = mView.findViewById(R.id.ivItemFeed)
    }
}
