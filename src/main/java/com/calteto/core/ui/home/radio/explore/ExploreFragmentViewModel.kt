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
     * At most 20 cities come back. Cities with no radios are dropped before sorting, so the result
     * may hold fewer than 20.
     */
    suspend fun getPopularCities(): List<CityExtended> {
        return cityExtendedRepository.getTopCities(20)
            .filter { it.cityRadios.isNotEmpty() }
            .sortedWith(CityStationCountComparator())
    }

    /**
     * A head genre stays only if at least one of its genres has a radio. The list is then ordered
     * by total radio count, highest first.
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
