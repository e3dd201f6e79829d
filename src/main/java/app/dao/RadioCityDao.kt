/*
 * Room DAO for radio_city rows whose only own query empties the whole table.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.base.BaseDao
import app.db.entity.RadioCityEntity

@Dao
abstract class RadioCityDao : BaseDao<RadioCityEntity>() {

    @Query("DELETE FROM radio_city")
    abstract fun deleteAll()
}
