/*
 * Shows episodes in a RecyclerView and reports a tapped row to the listener. submitEpisodes
 * replaces the whole list and redraws every row.
 */
package com.calteto.core.ui.carmode.episode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.EpisodeListener
import com.calteto.core.R
import app.ui.holders.EpisodeViewHolder
import com.calteto.core.domain.Episode

class EpisodeAdapter(
    private val listener: EpisodeListener
) : RecyclerView.Adapter<EpisodeViewHolder>() {

    private val episodes = ArrayList<Episode>()

    /**
     * The list is swapped wholesale, so an empty input clears all rows.
     */
    fun submitEpisodes(newEpisodes: List<Episode>) {
        episodes.clear()
        episodes.addAll(newEpisodes)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = episodes.size

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = episodes[position]
        holder.bind(episode, -1L)
        // The click listener is reattached on every bind, so a recycled row always reports the
        // episode it currently shows.
        holder.itemView.setOnClickListener { listener.onEpisodeSelected(episode) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.EPISODE_ITEM, parent, false)
        return EpisodeViewHolder(itemView)
    }
}
