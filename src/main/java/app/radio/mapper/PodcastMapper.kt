/*
 * Copies the seven fields of a PodcastEntity straight into a domain Podcast, one to one;
 * EpisodeMapper repeats this mapping for its nested Podcast.
 */
package app.radio.mapper

import com.calteto.core.domain.Podcast
import app.db.entity.PodcastEntity

object PodcastMapper {

    fun toPodcast(
        podcastEntity: PodcastEntity
    ): Podcast {

        return Podcast(
            id = podcastEntity.id,
            artistName = podcastEntity.artistName,
            collectionName = podcastEntity.collectionName,
            feedUrl = podcastEntity.feedUrl,
            artworkUrl100 = podcastEntity.artworkUrl100,
            artworkUrl600 = podcastEntity.artworkUrl600,
            description = podcastEntity.description
        )
    }
}
