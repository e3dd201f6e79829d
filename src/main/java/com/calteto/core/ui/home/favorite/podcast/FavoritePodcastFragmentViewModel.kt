/*
 * Exposes the favorite podcasts as observable LiveData from the podcast repository, and lets the
 * UI drop one by toggling its favorite state through the favorites repository on the IO
 * dispatcher.
 */
package com.calteto.core.ui.home.favorite.podcast

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.db.entity.PodcastEntity
import app.favorites.PodcastFavoriteRepository
import app.podcast.PodcastRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoritePodcastFragmentViewModel(
    private val podcastRepository: PodcastRepository,
    private val podcastActionRepository: PodcastFavoriteRepository
) : ViewModel() {

    fun getFavoritePodcasts(): LiveData<List<PodcastEntity>> {
        return podcastRepository.observeFavoritePodcasts()
    }

    /**
     * Returns whatever Boolean toggleFavorite yields for the id; the result is not interpreted
     * here.
     */
    suspend fun removeFavoritePodcast(podcastId: Long): Boolean {
        // The repository call runs on the dispatcher that Dispatchers.IO returns, and the caller
        // suspends until it finishes.
        return withContext(Dispatchers.IO) {
            podcastActionRepository.toggleFavorite(podcastId)
        }
    }

}
