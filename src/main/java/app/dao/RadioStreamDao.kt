/*
 * Room DAO for radio stream rows that reads every id and deletes a given list of ids.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.base.BaseDao
import app.db.entity.RadioStreamEntity

@Dao
abstract class RadioStreamDao : BaseDao<RadioStreamEntity>() {

    @Query("SELECT id from radio_stream")
    abstract fun getAllIds(): List<Long>

    @Query("DELETE FROM radio_stream WHERE id IN (:ids)")
    abstract fun deleteByIds(ids: List<Long>)
}
