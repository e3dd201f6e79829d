/*
 * Both callbacks have empty default bodies, so implementers override only what they need.
 */
package app.callbacks

import com.calteto.core.domain.Podcast

interface PodcastListener {
    fun onPodcastSelected(podcast: Podcast) {}

    fun onPodcastRemoved(podcast: Podcast) {}
}
