/*
 * Holds one API response: a podcast list plus its updateTime value.
 */
package com.calteto.core.data.json.api

import com.calteto.core.data.json.podcasts.JSONPodcast

data class PodcastsResponseAPI (
    val updateTime: Long,
    val podcasts: List<JSONPodcast>
)
