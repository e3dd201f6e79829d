/*
 * Defines the Room table podcast_action, which holds per-podcast user state, currently a favourite
 * flag.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Using podcast_id as the primary key allows at most one action row per podcast. The cascade
 * removes that row when its podcast is deleted.
 */
@Entity(
    tableName = "podcast_action",
    primaryKeys = ["podcast_id"],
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
 * isFavorite is a val, so changing it means writing a new copy of the row.
 */
data class PodcastActionEntity(

    @ColumnInfo(name = "is_favorite")
    val isFavorite: Boolean,

    @ColumnInfo(name = "podcast_id")
    var podcastId: Long
)
