/*
 * A genre's id and name, held in var properties so parsed instances can be edited in place.
 */
package com.calteto.core.data.json.radios

data class JSONGenre(
    var id: Long = 0,
    var name: String? = null
)
