/*
 * Exposes two paged search streams to the search screen, one for podcasts and one for radios. Each
 * is built by passing the query string unchanged to its repository, and the view model keeps no
 * state beyond the two repositories.
 */
package com.calteto.core.ui.search

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import app.db.entity.PodcastEntity
import db.extended.RadioExtended
import app.podcast.PodcastRepository
import app.repository.RadioRepository
import kotlinx.coroutines.flow.Flow

class SearchActivityViewModel
constructor(
  private val radioExtendedRepository: RadioRepository,
  private val podcastRepository: PodcastRepository
) : ViewModel() {

  /**
   * Used to search all podcasts matching the query
   */
  fun searchPodcasts(query: String): Flow<PagingData<PodcastEntity>> = podcastRepository.searchPodcasts(query)

  fun searchRadios(query: String): Flow<PagingData<RadioExtended>> = radioExtendedRepository.searchPagedRadios(query)
}
