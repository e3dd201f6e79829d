/*
 * RecyclerView adapter for favorite podcasts built on NativeAdListAdapter: it creates and binds
 * rows of view type 1 itself and hands every other view type to the parent. Each row tap converts
 * the stored PodcastEntity into a Podcast and passes it to the listener, and every podcast view
 * holder also gets that listener.
 */
package app.ui.favorite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.nativead.NativeAdConfiguration
import app.ads.nativead.NativeAdListAdapter
import app.callbacks.PodcastListener
import app.db.entity.PodcastEntity
import com.calteto.core.R
import app.radio.mapper.PodcastMapper
import podcasts.FavoritePodcastViewHolder
import com.calteto.core.domain.Podcast

class PodcastAdapter(context: Context, private val onPodcastActionListener: PodcastListener, nativeAdConfiguration: NativeAdConfiguration) : NativeAdListAdapter(context, nativeAdConfiguration) {

    /**
     * super runs first for every position. For podcast rows, the item must be a PodcastEntity and
     * the holder a FavoritePodcastViewHolder, or the casts throw.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        // view type 1 is a podcast row, everything else is handled by the native ad adapter
        if (viewHolder.itemViewType == 1) {
            val podcastEntity = getItemAt(position) as PodcastEntity
            val podcastViewHolder = viewHolder as FavoritePodcastViewHolder
            podcastViewHolder.bind(podcastEntity)
            // The click listener is set again on each bind, so a recycled row always reports the
            // entity it currently shows.
            podcastViewHolder.itemView.setOnClickListener { view -> onPodcastItemClicked(podcastEntity, this@PodcastAdapter, view) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.itemPodcast, parent, false)
            // The listener goes to the view holder as well, so actions inside a row can reach the
            // fragment directly.
            FavoritePodcastViewHolder(itemView, onPodcastActionListener)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * adapterInstance is the adapter that bound the row, so the listener used here is the one
     * given at construction.
     */
    private fun onPodcastItemClicked(podcastEntity: PodcastEntity, adapterInstance: PodcastAdapter, view: View) {
        val podcast = PodcastMapper.toPodcast(podcastEntity)

        // A row tap goes through onPodcastSelected, which the fragment handles by opening the
        // podcast.
        adapterInstance.onPodcastActionListener.onPodcastSelected(podcast)
    }

}
