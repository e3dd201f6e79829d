/*
 * Hands the UI a flow of paged podcast entities taken straight from the podcast repository, with
 * no transformation in this class.
 */
package com.calteto.core.ui.home.podcast

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import app.db.entity.PodcastEntity
import app.podcast.PodcastRepository
import kotlinx.coroutines.flow.Flow

class PodcastFragmentViewModel(
    private val podcastRepository: PodcastRepository
) : ViewModel() {

    fun getPodcastPagingData(): Flow<PagingData<PodcastEntity>> {
        return podcastRepository.pagedPodcasts()
    }
}
