/*
 * Room DAO for state rows that reads every id and deletes rows by a list of ids.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.base.BaseDao
import app.db.entity.StateEntity

@Dao
abstract class StateDao : BaseDao<StateEntity>() {

    @Query("SELECT id FROM state")
    abstract fun getAllIds(): List<Long>

    @Query("DELETE FROM state WHERE id IN (:ids)")
    abstract fun deleteByIds(ids: List<Long>)
}
