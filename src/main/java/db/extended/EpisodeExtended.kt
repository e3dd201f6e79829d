/*
 * Loads an episode row with the podcast matching its podcast_id; the podcast field is non-null, so
 * that podcast row is expected to exist.
 */
package db.extended

import androidx.room.Embedded
import androidx.room.Relation
import app.db.entity.EpisodeEntity
import app.db.entity.PodcastEntity

data class EpisodeExtended(
    @Embedded val episodeEntity: EpisodeEntity,
    @Relation(
        entity = PodcastEntity::class,
        parentColumn = "podcast_id",
        entityColumn = "id"
    )
    val podcastEntity: PodcastEntity,
)
