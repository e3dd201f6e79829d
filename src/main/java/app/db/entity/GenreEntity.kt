/*
 * Defines the Room table genre, where each genre belongs to one head genre through head_genre_id.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Removing a head genre cascades to all its genres. The index on head_genre_id keeps that lookup
 * from scanning the table.
 */
@Entity(
    tableName = "genre",
    foreignKeys = [
        ForeignKey(
            entity = HeadGenreEntity::class,
            parentColumns = ["id"],
            childColumns = ["head_genre_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["head_genre_id"])
    ]
)
/**
 * id is supplied by the caller and not generated by Room.
 */
data class GenreEntity(

    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Long,

    @ColumnInfo(name = "name")
    var name: String,

    @ColumnInfo(name = "head_genre_id")
    var headGenreId: Long
)
