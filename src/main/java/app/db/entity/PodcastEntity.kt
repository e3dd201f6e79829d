/*
 * Defines the Room table podcast, which holds one row per podcast with its feed, artwork,
 * description and list ordering data.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * position is a stored ordering value, and search_terms is a text column kept for matching. id is
 * supplied by the caller.
 */
@Entity(tableName = "podcast")
data class PodcastEntity(

    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Long,

    @ColumnInfo(name = "artist_name")
    var artistName: String,

    @ColumnInfo(name = "collection_name")
    var collectionName: String,

    @ColumnInfo(name = "feed_url")
    var feedUrl: String,

    @ColumnInfo(name = "artwork_url_100")
    var artworkUrl100: String,

    @ColumnInfo(name = "artwork_url_600")
    var artworkUrl600: String,

    @ColumnInfo(name = "search_terms")
    var searchTerms: String,

    @ColumnInfo(name = "position")
    var position: Long,

    @ColumnInfo(name = "description")
    var description: String,

    @ColumnInfo(name = "explicit")
    var explicit: Boolean
)
