/*
 * Room DAO for genre rows that reads all genres, lists the ids of the genres under one head genre,
 * and deletes genres by a list of ids.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.base.BaseDao
import app.db.entity.GenreEntity

@Dao
abstract class GenreDao : BaseDao<GenreEntity>() {

    @Query("SELECT * FROM genre")
    abstract fun getAll(): List<GenreEntity>

    @Query("SELECT id FROM genre WHERE head_genre_id=:headGenreId")
    abstract fun getIdsByHeadGenreId(headGenreId: Long): List<Long>

    @Query("DELETE FROM genre WHERE id IN (:ids)")
    abstract fun deleteByIds(ids: List<Long>)
}
