/*
 * Reads head genres from Room as HeadGenreExtended results, either all of them sorted by name or
 * one by id.
 */
package app.dao.extended

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import db.extended.HeadGenreExtended

@Dao
abstract class HeadGenreExtendedDao {

    @Transaction
    @Query("SELECT * FROM head_genre ORDER BY name ASC")
    abstract suspend fun getAllHeadGenres(): List<HeadGenreExtended>

    /**
     * Returns null when no head genre has this id.
     */
    @Transaction
    @Query("SELECT * FROM head_genre WHERE id=:headGenreId")
    abstract suspend fun getHeadGenreById(headGenreId: Long): HeadGenreExtended?
}
