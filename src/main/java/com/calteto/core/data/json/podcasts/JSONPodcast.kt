/*
 * Every property has a default, so Gson's no-arg construction leaves missing keys at these values.
 */
package com.calteto.core.data.json.podcasts

data class JSONPodcast (
    val id: Long = 0,
    val artistName: String? = null,
    val collectionName: String? = null,
    val feedUrl: String? = null,
    val artworkUrl100: String? = null,
    val explicit: Boolean = false,
    val position: Long = 0
)
