/*
 * Loads all cities from the repository and keeps only those with at least one radio, in the
 * repository's order, unsorted.
 */
package com.calteto.core.ui.home.radio.explore.city

import androidx.lifecycle.ViewModel
import app.repository.CityRepository
import db.extended.CityExtended

class AllCitiesActivityViewModel(private val cityExtendedRepository: CityRepository) : ViewModel() {

    suspend fun getCitiesWithStations(): List<CityExtended> {
        return cityExtendedRepository.getAllCities().filter { it.cityRadioExtended.isNotEmpty() }
    }
}
