/*
 * Room join table for the many-to-many link between radios and genres.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * The pair of ids is the primary key, so a genre links to a radio at most once. Deleting either
 * parent removes its link rows by CASCADE.
 */
@Entity(tableName = "radio_genre", foreignKeys = [ForeignKey(entity = RadioEntity::class, parentColumns = arrayOf("id"), childColumns = arrayOf("radio_id"), onDelete = ForeignKey.CASCADE), ForeignKey(entity = GenreEntity::class, parentColumns = arrayOf("id"), childColumns = arrayOf("genre_id"), onDelete = ForeignKey.CASCADE)], primaryKeys = ["radio_id", "genre_id"], indices = [Index(value = ["radio_id"]), Index(value = ["genre_id"])])
data class RadioGenreEntity(@ColumnInfo(name = "radio_id") val radioId: Long, @ColumnInfo(name = "genre_id") val genreId: Long)
