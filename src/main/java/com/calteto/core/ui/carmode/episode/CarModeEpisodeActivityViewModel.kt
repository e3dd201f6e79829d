/*
 * Gives the car-mode episode screen a LiveData of episode resources for one podcast, obtained from
 * the repository on the IO dispatcher.
 */
package com.calteto.core.ui.carmode.episode

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.podcast.EpisodeRepository
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CarModeEpisodeActivityViewModel(
    private val episodeRepository: EpisodeRepository
) : ViewModel() {

    suspend fun loadEpisodes(podcastId: Long): LiveData<Resource<List<Episode>>> = withContext(
        Dispatchers.IO
    ) {
        episodeRepository.observeEpisodes(podcastId)
    }
}
