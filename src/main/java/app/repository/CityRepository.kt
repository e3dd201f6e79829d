package app.repository

import app.dao2.CityDao
import db.extended.CityExtended

/**
 * Reads cities through the injected CityDao, returning each DAO result unchanged.
 */
class CityRepository (
  private val cityExtendedDao: CityDao
) {

  suspend fun getCityById(cityId: Long): CityExtended? {
    return cityExtendedDao.findById(cityId)
  }

  suspend fun getTopCities(limit: Int):  List<CityExtended> {
    return cityExtendedDao.getCitiesLimited(limit)
  }

  suspend fun getAllCities():  List<CityExtended> {
    return cityExtendedDao.getAllCities()
  }

}
