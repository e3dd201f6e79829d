/*
 * Room DAO for head genre rows that exposes only their ids and a delete by a list of ids.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.base.BaseDao
import app.db.entity.HeadGenreEntity

@Dao
abstract class HeadGenreDao : BaseDao<HeadGenreEntity>() {

    @Query("SELECT id FROM head_genre")
    abstract fun getAllIds(): List<Long>

    @Query("DELETE FROM head_genre WHERE id IN (:ids)")
    abstract fun deleteByIds(ids: List<Long>)
}
