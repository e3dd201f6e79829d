package com.calteto.core.ui.tallerex

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.favorites.PodcastFavoriteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The favourite state of the podcast shown in its details screen.
 */
class TalleRexActivityViewModel(
    private val podcastFavoriteRepository: PodcastFavoriteRepository
) : ViewModel() {

    /**
     * The repository's LiveData is returned as it is, and the activity observes it for one podcast
     * id.
     */
    fun observeFavorite(podcastId: Long): LiveData<Boolean> = podcastFavoriteRepository.observeFavorite(podcastId)

    /** The repository reads the stored state on the calling thread, so the toggle runs off the main one. */
    fun toggleFavorite(podcastId: Long) {
        // Nothing is returned, so the new state reaches the screen through observeFavorite.
        viewModelScope.launch(Dispatchers.IO) { podcastFavoriteRepository.toggleFavorite(podcastId) }
    }
}
