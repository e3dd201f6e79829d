package com.calteto.core.ui.home.radio.explore

import db.extended.HeadGenreExtended

// Orders head genres by the total radios of their genres, largest first.
class GenreStationCountComparator : Comparator<HeadGenreExtended> {
    override fun compare(headGenre1: HeadGenreExtended, headGenre2: HeadGenreExtended): Int {
        // The radios of every genre are summed. Two genres with 4 and 5 radios give 9, and a radio
        // listed under both genres counts twice.
        val count1 =
            headGenre1.genreExtended.flatMap { it.radios }.size
        val count2 =
            headGenre2.genreExtended.flatMap { it.radios }.size
        // The arguments are swapped so that larger totals sort first.
        return count2.compareTo(count1)
    }
}
