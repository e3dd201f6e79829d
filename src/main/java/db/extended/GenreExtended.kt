/*
 * Loads a genre with its optional head genre and the radios linked to it.
 */
package db.extended

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import app.db.entity.GenreEntity
import app.db.entity.HeadGenreEntity
import app.db.entity.RadioEntity
import app.db.entity.RadioGenreEntity

/**
 * Radios come through the radio-genre join table: this genre's id is matched to genre_id, then
 * each row's radio_id to a radio id, so a genre with no join rows gets an empty list.
 */
data class GenreExtended(
    @Embedded val genreEntity: GenreEntity,
    @Relation(
        entity = HeadGenreEntity::class,
        parentColumn = "head_genre_id",
        entityColumn = "id"
    )
    val headGenreEntity: HeadGenreEntity?,

    @Relation(
        entity = RadioEntity::class,
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(
            value = RadioGenreEntity::class,
            parentColumn = "genre_id",
            entityColumn = "radio_id"
        )
    )
    val radios: List<RadioExtended>
)
