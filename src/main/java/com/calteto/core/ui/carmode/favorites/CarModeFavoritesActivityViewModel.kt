/*
 * Gives the car-mode favorites screen two paged flows, one for favorite radios and one for
 * favorite podcasts, each taken straight from its repository.
 */
package com.calteto.core.ui.carmode.favorites

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import app.db.entity.PodcastEntity
import db.extended.RadioExtended
import kotlinx.coroutines.flow.Flow
import app.podcast.PodcastRepository
import app.repository.RadioRepository

class CarModeFavoritesActivityViewModel(
    private val radioExtendedRepository: RadioRepository,
    private val podcastRepository: PodcastRepository
) : ViewModel() {

    /**
     * The getter calls the repository on every read and keeps no copy, so the activity reads it
     * once per collection.
     */
    val radioPagingFlow: Flow<PagingData<RadioExtended>>
        get() = radioExtendedRepository.getPagedFavoriteRadios()

    val podcastPagingFlow: Flow<PagingData<PodcastEntity>>
        get() = podcastRepository.pagedFavoritePodcasts()
}
