/*
 * Exposes one podcast, found by id, as LiveData from PodcastRepository; the value may be null.
 */
package com.calteto.core.ui.tallerex.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.db.entity.PodcastEntity
import app.podcast.PodcastRepository

class TalleRexFragmentViewModel(
    private val podcastRepository: PodcastRepository
) : ViewModel() {

    fun getPodcast(podcastId: Long) : LiveData<PodcastEntity?> = podcastRepository.observePodcast(podcastId)

}
