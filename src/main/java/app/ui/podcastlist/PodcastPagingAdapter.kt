/*
 * Adapts paged podcast rows to grid items. Each loaded row is bound to a PodcastViewHolder. A tap
 * converts the row with PodcastMapper and passes the result to the listener's onPodcastSelected.
 */
package app.ui.podcastlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.callbacks.PodcastListener
import app.db.entity.PodcastEntity
import com.calteto.core.R
import app.radio.mapper.PodcastMapper
import app.ui.holders.PodcastViewHolder

class PodcastPagingAdapter(
    private val podcastActionListener: PodcastListener,
) : PagingDataAdapter<PodcastEntity, PodcastViewHolder>(diffCallback) {

    companion object {
        /**
         * Items match by id, so a row whose other fields change is redrawn in place rather than
         * treated as a removal plus an insertion. Contents are compared with equals.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<PodcastEntity>() {
            override fun areItemsTheSame(oldItem: PodcastEntity, newItem: PodcastEntity): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: PodcastEntity,
                newItem: PodcastEntity,
            ): Boolean {
                return oldItem == newItem
            }
        }

        private fun notifyPodcastClicked(
            podcastEntity: PodcastEntity,
            adapter: PodcastPagingAdapter,
            clickedView: View,
        ) {
            val podcastData = PodcastMapper.toPodcast(podcastEntity)
            // A row click reaches the listener through onPodcastSelected, which the list fragment
            // uses to open the podcast.
            adapter.podcastActionListener.onPodcastSelected(podcastData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolderView = inflater.inflate(R.layout.itemPodcast, parent, false)
        return PodcastViewHolder(viewHolderView)
    }

    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        // Paging returns null for a position whose item has not loaded yet, and the holder at such
        // a position is left as it is.
        val podcastItem = getItem(position) ?: return
        holder.bind(podcastItem)
        // The listener captures the item bound here, so a click sends the row this holder last
        // showed.
        holder.itemView.setOnClickListener { view ->
            notifyPodcastClicked(
                podcastEntity = podcastItem,
                adapter = this,
                clickedView = view
            )
        }
    }
}
