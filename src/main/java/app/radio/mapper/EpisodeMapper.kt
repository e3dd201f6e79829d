/*
 * Converts a joined EpisodeExtended, which pairs an episode entity with its podcast entity, into a
 * domain Episode with that Podcast nested inside. Each field is copied one to one without change.
 */
package app.radio.mapper

import com.calteto.core.domain.Episode
import com.calteto.core.domain.Podcast
import db.extended.EpisodeExtended

object EpisodeMapper {

    /**
     * The nested Podcast copies the same seven fields that PodcastMapper takes from a
     * PodcastEntity, so a new podcast field has to be added in both places.
     */
    fun toEpisode(
        episodeExtended: EpisodeExtended
    ): Episode {

        return Episode(
            id = episodeExtended.episodeEntity.id,
            title = episodeExtended.episodeEntity.title,
            url = episodeExtended.episodeEntity.url,
            duration = episodeExtended.episodeEntity.duration,
            pubDate = episodeExtended.episodeEntity.pubDate,
            description = episodeExtended.episodeEntity.description,
            image = episodeExtended.episodeEntity.image,
            seasonNumber = episodeExtended.episodeEntity.seasonNumber,
            episodeNumber = episodeExtended.episodeEntity.episodeNumber,
            podcast = Podcast(
                id = episodeExtended.podcastEntity.id,
                artistName = episodeExtended.podcastEntity.artistName,
                collectionName = episodeExtended.podcastEntity.collectionName,
                feedUrl = episodeExtended.podcastEntity.feedUrl,
                artworkUrl100 = episodeExtended.podcastEntity.artworkUrl100,
                artworkUrl600 = episodeExtended.podcastEntity.artworkUrl600,
                description = episodeExtended.podcastEntity.description
            )
        )
    }
}
