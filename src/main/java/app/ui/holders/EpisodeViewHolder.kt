package app.ui.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calteto.core.R
import com.bumptech.glide.Glide
import com.calteto.core.domain.Episode
import palette.PaletteListener

/**
 * ViewHolder for episode items in podcast RecyclerView.
 */
class EpisodeViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Views and context are looked up on first use rather than in the constructor, and the lookup
     * is cached for every later bind of this recycled holder.
     */
    private val context: Context by lazy { view.context }
    private val thumbnail: ImageView by lazy { view.findViewById(R.id.episodeImage) }
    private val title: TextView by lazy { view.findViewById(R.id.episodeTitle) }
    private val info: TextView by lazy { view.findViewById(R.id.episodeInfo) }
    private val duration: TextView by lazy { view.findViewById(R.id.episodeDuration) }

    /**
     * An activeEpisodeId of -1 means no episode is active, so the palette callback leaves the
     * title colour untouched.
     */
    fun bind(episode: Episode, activeEpisodeId: Long) {
        // Load thumbnail image; while an episode is active, the title takes the artwork's
        // palette colour if this is the active episode and the default colour otherwise
        Glide.with(context)
            .load(episode.image)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder))
            .listener(PaletteListener.with(episode.image).intoCallback { palette ->
                if (activeEpisodeId == -1L) return@intoCallback
                // Prefers the vibrant swatch, then muted, then dominant; if the palette or all
                // three swatches are missing, the title keeps whatever colour it already has.
                val color = palette?.vibrantSwatch?.rgb ?: palette?.mutedSwatch?.rgb ?: palette?.dominantSwatch?.rgb ?: return@intoCallback
                title.setTextColor(
                    if (episode.id == activeEpisodeId) color else ContextCompat.getColor(context, R.color.inactiveText)
                )
            })
            .into(thumbnail)

        // Set title
        title.text = episode.title.trim()

        // Set info text
        info.text = episode.info

        // Set duration; none clears what a recycled holder showed.
        duration.text = episode.durationFormatted
    }

    companion object
}
