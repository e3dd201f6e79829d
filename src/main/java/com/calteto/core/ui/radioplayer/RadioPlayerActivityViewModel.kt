/*
 * Adds radio data to PlayerViewModel. Adding, removing, observing favorites and recording plays go
 * straight to RadioFavoriteRepository, and the recently played list comes from RadioRepository.
 * Only loadRadios changes threads; the other calls run on the caller's thread.
 */
package com.calteto.core.ui.radioplayer

import android.content.Context
import androidx.lifecycle.LiveData
import app.playback.PlaybackConnection
import app.player.viewmodel.PlayerViewModel
import app.repository.RadioRepository
import app.favorites.RadioFavoriteRepository
import db.extended.RadioExtended
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RadioPlayerActivityViewModel(
    context: Context,
    mediaSessionConnection: PlaybackConnection,
    private val radioExtendedRepository: RadioRepository,
    private val radioActionRepository: RadioFavoriteRepository
) : PlayerViewModel(context, mediaSessionConnection) {


    fun addFavorite(radioId: Long) {
        radioActionRepository.addRadioFavorite(radioId)
    }

    fun recordPlay(radioId: Long) {
        radioActionRepository.recordRadioPlay(radioId)
    }

    suspend fun loadRadios(): List<RadioExtended> {
        // Runs the repository read on the IO dispatcher and suspends the caller until the list
        // comes back, so it can be called from the main thread.
        return withContext(Dispatchers.IO) {
            radioExtendedRepository.getRecentlyPlayedRadios()
        }
    }

    fun observeFavorite(radioId: Long): LiveData<Boolean> {
        return radioActionRepository.observeRadioFavorite(radioId)
    }

    fun removeFavorite(radioId: Long) {
        radioActionRepository.removeRadioFavorite(radioId)
    }

}
