/*
 * A genre group that nests full JSONGenre objects; JSONRepository.getHeadGenres parses a list of
 * these.
 */
package com.calteto.core.data.json.radios

data class JSONHeadGenre(
    var id: Long = 0,
    var name: String? = null,
    var genres: MutableList<JSONGenre> = mutableListOf()
)
