/*
 * List row for a favorite podcast. Binding makes a tap on the image open a popup menu. Choosing
 * the addPodcast item maps the bound entity to a domain podcast and passes it to the listener's
 * removal callback.
 */
package podcasts

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import app.callbacks.PodcastListener
import com.calteto.core.domain.Podcast
import app.db.entity.PodcastEntity
import app.ui.holders.PodcastViewHolder
import app.radio.mapper.PodcastMapper
import com.calteto.core.R

class FavoritePodcastViewHolder(
    view: View,
    private val onPodcastActionListener: PodcastListener
) : PodcastViewHolder(view) {
    private val context: Context by lazy {
        view.context
    }

    /**
     * Looked up once on first access and then reused. It serves as both the popup anchor and the
     * click target.
     */
    private val imageView: ImageView by lazy {
        view.findViewById(R.id.podcastImage)
    }

    /**
     * A fresh popup is built on every tap and carries the entity captured at bind time.
     */
    private fun showPopupMenu(podcastEntity: PodcastEntity, view: View) {
        val popup = PopupMenu(context, imageView)
        popup.menuInflater.inflate(R.menu.podcastActions, popup.menu)
        popup.setOnMenuItemClickListener { menuItem ->
            // Handles the chosen menu item
            onMenuItemSelected(podcastEntity, menuItem)
        }
        popup.show()
    }

    /**
     * Other item ids do nothing, yet true is returned for all of them.
     */
    private fun onMenuItemSelected(podcastEntity: PodcastEntity, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.addPodcast -> {
                val podcast: Podcast = PodcastMapper.toPodcast(podcastEntity)
                onPodcastActionListener.onPodcastRemoved(podcast)
            }
        }
        return true
    }

    /**
     * Replaces the image's click listener on every bind, so a recycled holder acts on the newly
     * bound podcast.
     */
    override fun bind(podcast: PodcastEntity) {
        super.bind(podcast)
        imageView.setOnClickListener {
            showPopupMenu(podcast, it)
        }
    }
}
