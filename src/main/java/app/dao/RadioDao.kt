/*
 * Room DAO for radio rows that lists ids, either all of them or a capped number, and deletes rows
 * by id.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.base.BaseDao
import app.db.entity.RadioEntity

@Dao
abstract class RadioDao : BaseDao<RadioEntity>() {

    /**
     * There is no ORDER BY, so SQLite decides which ids fall inside the limit.
     */
    @Query("SELECT id FROM radio LIMIT :size")
    abstract fun getIdsWithLimit(size: Long): List<Long>

    @Query("SELECT id from radio")
    abstract fun getAllIds(): List<Long>

    @Query("DELETE FROM radio WHERE id IN (:ids)")
    abstract fun deleteByIds(ids: List<Long>)
}
