/*
 * Binds one podcast entity into a list row. It starts an asynchronous Glide load of the 600-size
 * artwork with rounded corners, sets the collection name as the title, and writes the artist name
 * into the description view only when the layout has one. Views are looked up on first use and
 * cached for the holder's later rebinds.
 */
package app.ui.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.db.entity.PodcastEntity
import com.calteto.core.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * ViewHolder for podcast items.
 */
open class PodcastViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    private val context: Context by lazy { view.context }
    private val thumbnail: ImageView by lazy { view.findViewById(R.id.itemImage) }
    private val title: TextView by lazy { view.findViewById(R.id.itemTitle) }
    /**
     * This is nullable because findViewById returns null when the inflated layout lacks
     * itemDescription, so the same holder works for row layouts with or without that view.
     */
    private val description: TextView? by lazy { view.findViewById(R.id.itemDescription) }

    open fun bind(podcast: PodcastEntity) {
        // Load thumbnail with rounded corners
        Glide.with(context)
            .load(podcast.artworkUrl600)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder))
            .apply(RequestOptions.bitmapTransform(RoundedCorners(5)))
            .into(thumbnail)

        // Set title
        title.text = podcast.collectionName

        // Set description if the layout has one
        description?.let {
            // The artist name, not a description field, fills this view.
            it.text = podcast.artistName
        }
    }
}
