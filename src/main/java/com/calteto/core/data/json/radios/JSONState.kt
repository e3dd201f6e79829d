/*
 * Data holder for an id, an optional name and a city list that starts empty.
 */
package com.calteto.core.data.json.radios

data class JSONState(var id: Long = 0, var name: String? = null, var cities: List<JSONCity> = arrayListOf())
