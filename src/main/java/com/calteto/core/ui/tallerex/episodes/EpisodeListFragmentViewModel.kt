/*
 * Adds an episode list to PlayerViewModel by returning the repository's LiveData of a Resource
 * that wraps the episodes of one podcast.
 */
package com.calteto.core.ui.tallerex.episodes

import android.content.Context
import androidx.lifecycle.LiveData
import app.playback.PlaybackConnection
import app.player.viewmodel.PlayerViewModel
import app.podcast.EpisodeRepository
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EpisodeListFragmentViewModel(
    context: Context,
    mediaSessionConnection: PlaybackConnection,

    private val episodeRepository: EpisodeRepository,
) : PlayerViewModel(context, mediaSessionConnection){

    suspend fun loadEpisodes(podcastId: Long) : LiveData<Resource<List<Episode>>> {
        // Only the call that creates the LiveData runs on the IO dispatcher; later updates arrive
        // through the LiveData itself.
        return withContext(Dispatchers.IO){
            episodeRepository.observeEpisodes(podcastId)
        }
    }
}
