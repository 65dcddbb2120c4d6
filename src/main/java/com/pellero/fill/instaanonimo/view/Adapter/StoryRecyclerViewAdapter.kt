/*
 * Shows story Items from item_perfil_story, each with its capture time as text and the image of
 * its first image candidate loaded by Glide. The bound item is kept in the row's view tag, where
 * the shared click listener reads it and hands it to mListener.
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
import com.pellero.fill.instaanonimo.util.Funcoes

import java.util.Date

import unnamed.Items

class StoryRecyclerViewAdapter(
    private val mValues: List<Items>?,
    private val mListener: OnListInteractionListenerAny?
) : RecyclerView.Adapter<StoryRecyclerViewAdapter.ViewHolder>() {

    private val mOnClickListener: View.OnClickListener

    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as Items
            mListener?.onListInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_perfil_story, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Date takes milliseconds, so the time below is multiplied by 1000: 1,500,000,000 s
        // becomes 1,500,000,000,000 ms, which is then formatted with dd/MM/yyyy hh:mm.
        val item = mValues?.get(position)

        // taken_at is in seconds
        holder.mtvStoryData.text =
            Funcoes.dataToString(Date(item?.taken_at!! * 1000L), "dd/MM/yyyy hh:mm")

        // Only the first entry of candidates is used for the picture.
        Glide.with(holder.mView.context)
            .load(item?.image_versions2?.candidates?.first()?.url)
            .into(holder.mivStory)

        with(holder.mView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    /**
     * A null list gives zero rows.
     */
    override fun getItemCount() = mValues?.size ?: 0

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mtvStoryData: TextView = mView.findViewById(R.id.tvStoryData)
        val mivStory: ImageView = mView.findViewById(R.id.ivStory)
    }
}
