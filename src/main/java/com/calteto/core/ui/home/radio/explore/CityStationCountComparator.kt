package com.calteto.core.ui.home.radio.explore

import db.extended.CityExtended

// Orders cities by their number of radios, largest first.
class CityStationCountComparator : Comparator<CityExtended> {
    override fun compare(city1: CityExtended, city2: CityExtended): Int {
        // The arguments are swapped, so 12 radios sort before 3. sortedWith is stable, so equal
        // counts keep their input order.
        return city2.cityRadioExtended.size.compareTo(city1.cityRadioExtended.size)
    }
}
