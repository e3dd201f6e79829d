package com.calteto.core.ui.filterresult

import androidx.lifecycle.ViewModel
import app.repository.CityRepository
import app.repository.HeadGenreRepository
import db.extended.RadioExtended

/**
 * The radios of one city, or of all the genres of one head genre, in their popular order.
 */
class FilterResultFragmentViewModel(
    private val cityRepository: CityRepository,
    private val headGenreRepository: HeadGenreRepository
) : ViewModel() {

    /** The city's name and radios, or null when no city has this id. */
    suspend fun getCityRadios(cityId: Long): Pair<String, List<RadioExtended>>? =
        cityRepository.getCityById(cityId)?.let { city ->
            city.cityName to city.cityRadioExtended.map { it.radio }.sortedBy { it.radio.position }
        }

    /** The head genre's name and the radios of its genres, each once, or null when there is none. */
    suspend fun getHeadGenreRadios(headGenreId: Long): Pair<String, List<RadioExtended>>? =
        headGenreRepository.getHeadGenreById(headGenreId)?.let { headGenre ->
            headGenre.headGenreEntity.name to headGenre.genreExtended.flatMap { it.radios }
                .distinctBy { it.radio.id }.sortedBy { it.radio.position }
        }
}
