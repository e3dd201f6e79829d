/*
 * One-method callback that receives the selected Episode.
 */
package app.callbacks

import com.calteto.core.domain.Episode

interface EpisodeListener {
    fun onEpisodeSelected(episode: Episode)
}
