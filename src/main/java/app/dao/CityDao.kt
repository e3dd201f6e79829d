/*
 * Room DAO for city rows that reads every city, finds the city ids of one state and deletes cities
 * by a list of ids.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.base.BaseDao
import app.db.entity.CityEntity

@Dao
abstract class CityDao : BaseDao<CityEntity>() {

    @Query("SELECT * FROM city")
    abstract fun getAll(): List<CityEntity>

    @Query("SELECT id FROM city WHERE state_id=:stateId")
    abstract fun getIdsByStateId(stateId: Long): List<Long>

    @Query("DELETE FROM city WHERE id IN (:ids)")
    abstract fun deleteByIds(ids: List<Long>)
}
