/*
 * Radio record that JSONRepository.getRadios parses from the data resource. Its lists are mutable
 * and part of equals and hashCode, so editing one changes the instance's hash.
 */
package com.calteto.core.data.json.radios

data class JSONRadio(
    var id: Long = 0,
    var name: String? = null,
    var image: String? = null,
    var position: Long = 0,
    var genres: MutableList<Long> = mutableListOf(),
    var cities: MutableList<JSONRadioCity> = mutableListOf(),
    var streams: MutableList<JSONRadioStream> = mutableListOf()
)
