/*
 * Defines the Room table episode, which holds one row per podcast episode, linked to its podcast
 * by podcast_id.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Deleting a podcast also deletes its episodes. The index on podcast_id serves that cascade and
 * the per-podcast query in EpisodeExtendedDao, which sorts by publish_date.
 */
@Entity(
    tableName = "episode",
    foreignKeys = [
        ForeignKey(
            entity = PodcastEntity::class,
            parentColumns = ["id"],
            childColumns = ["podcast_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["podcast_id"])
    ]
)
/**
 * Room can store pubDate only through a type converter registered for java.util.Date. duration is
 * kept as text rather than a number. All columns are non-null, so missing season or episode
 * numbers need a value.
 */
data class EpisodeEntity(

    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Long,

    @ColumnInfo(name = "title")
    var title: String,

    @ColumnInfo(name = "description")
    var description: String,

    @ColumnInfo(name = "image")
    var image: String,

    @ColumnInfo(name = "url")
    var url: String,

    @ColumnInfo(name = "publish_date")
    var pubDate: Date,

    @ColumnInfo(name = "duration")
    var duration: String,

    @ColumnInfo(name = "season_number")
    var seasonNumber: Int,

    @ColumnInfo(name = "episode_number")
    var episodeNumber: Int,

    @ColumnInfo(name = "podcast_id")
    var podcastId: Long
)
