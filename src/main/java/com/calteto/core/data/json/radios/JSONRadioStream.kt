/*
 * Holds an id, an optional url and an integer quality, all with defaults.
 */
package com.calteto.core.data.json.radios

class JSONRadioStream(var id: Long = 0, var url: String? = null, var quality: Int = 0)
