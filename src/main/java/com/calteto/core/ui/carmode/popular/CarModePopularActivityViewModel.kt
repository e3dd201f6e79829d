/*
 * Supplies the paged radio and podcast streams that the car mode popular screen collects, handing
 * each straight through from its repository.
 */
package com.calteto.core.ui.carmode.popular

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import app.db.entity.PodcastEntity
import app.podcast.PodcastRepository
import app.repository.RadioRepository
import db.extended.RadioExtended
import kotlinx.coroutines.flow.Flow

class CarModePopularActivityViewModel(
    private val radioExtendedRepository: RadioRepository,
    private val podcastRepository: PodcastRepository
) :
    ViewModel() {

    /**
     * No cachedIn is applied here, so each call returns exactly what the repository returns.
     */
    fun radioPages(): Flow<PagingData<RadioExtended>> {
        // All radios by position.
        return radioExtendedRepository.getPagedRadios()
    }

    fun podcastPages(): Flow<PagingData<PodcastEntity>> {
        return podcastRepository.pagedPodcasts()
    }
}
