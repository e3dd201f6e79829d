/*
 * Shows paged podcasts in a RecyclerView, each row inflated from the layout passed in and filled
 * by PodcastViewHolder. DiffUtil compares items by id for identity and by equality for content. A
 * tap on a row maps the entity to a podcast and hands it to the PodcastListener.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.callbacks.PodcastListener
import app.db.entity.PodcastEntity
import app.radio.mapper.PodcastMapper
import app.ui.holders.PodcastViewHolder

class PodcastAdapter(@field:LayoutRes
                     private val resourceLayout: Int, private val onPodcastActionListener: PodcastListener) : PagingDataAdapter<PodcastEntity, PodcastViewHolder>(
    diffCallback) {
    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        val podcastEntity = getItem(position)
        // getItem returns null for placeholders not yet loaded, and such rows are left unbound.
        if (podcastEntity != null) {
            holder.bind(podcastEntity)
            // A click on a row reports the podcast as selected.
            holder.itemView.setOnClickListener { v: View ->
                onPodcastClicked(podcastEntity,
                    this,
                    v)
            }
        }
    }

    /**
     * There is only one view type, and every row is inflated from resourceLayout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(resourceLayout,
            parent,
            false)
        return PodcastViewHolder(view)
    }

    companion object {
        private val diffCallback: DiffUtil.ItemCallback<PodcastEntity> =
            object : DiffUtil.ItemCallback<PodcastEntity>() {
                // The same id means the same podcast, so an edited entry is updated in place
                // rather than removed and reinserted.
                override fun areItemsTheSame(oldItem: PodcastEntity, newItem: PodcastEntity): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(oldItem: PodcastEntity,
                                                newItem: PodcastEntity): Boolean {
                    // Compared with ==, so any difference that equals reports makes the row
                    // rebind.
                    return oldItem == newItem
                }
            }

        private fun onPodcastClicked(podcastEntity: PodcastEntity, adapter: PodcastAdapter, v: View) {
            val podcast = PodcastMapper.toPodcast(podcastEntity)
            adapter.onPodcastActionListener.onPodcastSelected(podcast)
        }
    }
}
