/*
 * Extends the shared player view model with what the mini player needs: recording a radio play and
 * looking up the current radio, or a radio or episode by listen id. Each lookup is a suspend
 * function that moves its repository call onto the IO dispatcher, so callers can await it from a
 * main-thread coroutine.
 */
package com.calteto.core.ui.miniplayer

import android.content.Context
import app.favorites.RadioFavoriteRepository
import app.playback.PlaybackConnection
import app.player.viewmodel.PlayerViewModel
import app.podcast.EpisodeRepository
import app.podcast.RadioRepository
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Radio
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MiniPlayerActivityViewModel(
	context: Context,
    mediaSessionConnection: PlaybackConnection,
	private val radioRepository: RadioRepository,
	private val radioActionRepository: RadioFavoriteRepository,
	private val episodeRepository: EpisodeRepository
) : PlayerViewModel(context, mediaSessionConnection) {

	/**
	 * Unlike the lookups below, this is not switched to IO and runs on the caller's thread.
	 */
	fun recordRadioPlay(id: Long) {
		radioActionRepository.recordRadioPlay(id)
	}

	suspend fun getCurrentRadio(): Radio? {
		return withContext(Dispatchers.IO) {
			radioRepository.getCurrentRadio()
		}
	}

	suspend fun getRadio(listenId: Long): Radio? {
		return withContext(Dispatchers.IO) {
			radioRepository.getRadio(listenId)
		}
	}

	suspend fun getEpisode(listenId: Long): Episode? {
		return withContext(Dispatchers.IO) {
			episodeRepository.getEpisode(listenId)
		}
	}

}
