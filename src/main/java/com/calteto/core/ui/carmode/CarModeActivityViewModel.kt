/*
 * Extends the player view model with suspend lookups of a radio (the current one or one by id) or
 * an episode by id. Each one runs only its repository call on the IO dispatcher and resumes on the
 * caller's context, so it must be called from a coroutine.
 */
package com.calteto.core.ui.carmode

import android.content.Context
import app.playback.PlaybackConnection
import app.player.viewmodel.PlayerViewModel
import app.podcast.EpisodeRepository
import app.podcast.RadioRepository
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Radio
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CarModeActivityViewModel(
    context: Context,
    mediaSessionConnection: PlaybackConnection,
    private val radioRepository: RadioRepository,
    private val episodeRepository: EpisodeRepository
) : PlayerViewModel(context, mediaSessionConnection) {

    suspend fun loadRadio(): Radio? = withContext(Dispatchers.IO) {
        radioRepository.getCurrentRadio()
    }

    suspend fun loadRadioById(id: Long): Radio? = withContext(Dispatchers.IO) {
        radioRepository.getRadio(id)
    }

    suspend fun loadEpisode(episodeId: Long): Episode? = withContext(Dispatchers.IO) {
        episodeRepository.getEpisode(episodeId)
    }
}
