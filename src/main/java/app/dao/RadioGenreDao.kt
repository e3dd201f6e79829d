/*
 * Room DAO for radio_genre rows whose only own query empties the whole table.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.base.BaseDao
import app.db.entity.RadioGenreEntity

@Dao
abstract class RadioGenreDao : BaseDao<RadioGenreEntity>() {

    @Query("DELETE FROM radio_genre")
    abstract fun deleteAll()
}
