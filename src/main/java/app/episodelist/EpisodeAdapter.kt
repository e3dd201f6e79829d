/*
 * Shows episode rows mixed with native ad rows. It takes over only view type 1 and leaves every
 * other type, and the base binding, to NativeAdListAdapter. Each episode holder gets the stored
 * active episode id so it can mark the playing episode, and row taps go to the EpisodeListener.
 */
package app.episodelist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.nativead.NativeAdConfiguration
import app.ads.nativead.NativeAdListAdapter
import app.callbacks.EpisodeListener
import com.calteto.core.R
import app.ui.holders.EpisodeViewHolder
import com.calteto.core.domain.Episode

/**
 * RecyclerView adapter for displaying podcast episodes.
 * Extends NativeAdListAdapter to inherit native ad integration.
 */
class EpisodeAdapter(context: Context,
                     private val listener: EpisodeListener,
                     adConfiguration: NativeAdConfiguration)
    : NativeAdListAdapter(context, adConfiguration) {

    /**
     * Stays -1 until setActiveEpisode is called; every bound episode row receives this value.
     */
    private var activeEpisodeId: Long = -1

    fun setActiveEpisode(activeEpisode: Long) {
        activeEpisodeId = activeEpisode
        // A full refresh rebinds every visible row, so both the previously active row and the
        // newly active row redraw.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        // Base binding runs first for every row. Only type-1 rows are treated as episodes, and the
        // cast of getItemAt relies on those positions holding an Episode.
        if (viewHolder.itemViewType == 1) {
            val episode = getItemAt(position) as Episode
            (viewHolder as EpisodeViewHolder).apply {
                bind(episode, activeEpisodeId)
                // The click listener is set on every bind because holders are recycled, so it
                // always captures the episode at this position.
                itemView.setOnClickListener { listener.onEpisodeSelected(episode) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // This type number must match the check in onBindViewHolder.
            1 -> EpisodeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_episode_podcast_details, parent, false)
            )
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
