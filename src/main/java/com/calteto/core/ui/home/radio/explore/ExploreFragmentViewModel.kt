/*
 * Loads popular cities and head genres from their repositories, drops entries with no radios and
 * sorts each by radio count, largest first.
 */
package com.calteto.core.ui.home.radio.explore

import androidx.lifecycle.ViewModel
import app.repository.CityRepository
import app.repository.HeadGenreRepository
import db.extended.CityExtended
import db.extended.HeadGenreExtended

class ExploreFragmentViewModel(
    private val headGenreExtendedRepository: HeadGenreRepository,
    private val cityExtendedRepository: CityRepository
) : ViewModel() {

    /**
     * The 20 cities with the most radios, most first. Cities with no radios are dropped, so the
     * result may hold fewer than 20.
     */
    suspend fun getPopularCities(): List<CityExtended> {
        return cityExtendedRepository.getAllCities()
            .filter { it.cityRadioExtended.isNotEmpty() }
            .sortedWith(CityStationCountComparator())
            .take(20)
    }

    /**
     * Keeps a head genre only if its genres hold at least one radio in total, e.g. genres with 0
     * and 3 radios keep it and it sorts by 3; unlike cities, no limit is applied.
     */
    suspend fun getSortedHeadGenres(): List<HeadGenreExtended> {
        return headGenreExtendedRepository.getAllHeadGenres()
            .filter { headGenreExtended ->
                headGenreExtended.genreExtended.flatMap { genreExtendedItem ->
                    genreExtendedItem.radios
                }.isNotEmpty()
            }
            .sortedWith(GenreStationCountComparator())
    }
}
