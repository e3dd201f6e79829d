/*
 * Hands the recently played radios from RadioRepository to the UI as LiveData, and removes an
 * entry by resetting its timestamp through RadioFavoriteRepository.
 */
package com.calteto.core.ui.recentradios

import app.favorites.RadioFavoriteRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import db.extended.RadioExtended
import app.repository.RadioRepository

class RecentRadiosFragmentViewModel(
    private val radioExtendedRepository: RadioRepository,
    private val radioActionRepository: RadioFavoriteRepository
) : ViewModel() {

    val radios: LiveData<List<RadioExtended>>
        get() {
            return radioExtendedRepository.getRecentlyPlayedRadiosLive()
        }

    fun removeRadio(radioId: Long) {
        radioActionRepository.resetRadioTimestamp(radioId)
    }
}
