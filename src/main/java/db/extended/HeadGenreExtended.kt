/*
 * Loads a head genre with every genre whose head_genre_id points back to it, each genre expanded
 * with its radios.
 */
package db.extended

import androidx.room.Embedded
import androidx.room.Relation
import app.db.entity.GenreEntity
import app.db.entity.HeadGenreEntity

data class HeadGenreExtended(
    @Embedded val headGenreEntity: HeadGenreEntity,
    @Relation(
        entity = GenreEntity::class,
        parentColumn = "id",
        entityColumn = "head_genre_id"
    )
    val genreExtended: List<GenreExtended>,
)
