package app.repository

import app.dao.extended.CityExtendedDao
import db.extended.CityExtended

/**
 * Reads cities through the injected CityExtendedDao, returning each DAO result unchanged.
 */
class CityRepository (
  private val cityExtendedDao: CityExtendedDao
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
