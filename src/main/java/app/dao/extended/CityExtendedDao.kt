/*
 * Reads city rows from Room as CityExtended results, either one city by id or cities sorted by
 * name, with or without a row limit. Each query runs inside a transaction.
 */
package app.dao.extended

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import db.extended.CityExtended

@Dao
abstract class CityExtendedDao {

    /**
     * Returns null when no city has this id.
     */
    @Transaction
    @Query("SELECT * FROM city WHERE id=:cityId")
    abstract suspend fun findById(cityId: Long): CityExtended?

    @Transaction
    @Query("SELECT * FROM city ORDER BY name ASC LIMIT :limit")
    abstract suspend fun getCitiesLimited(limit: Int): List<CityExtended>

    @Transaction
    @Query("SELECT * FROM city ORDER BY name ASC")
    abstract suspend fun getAllCities(): List<CityExtended>
}
