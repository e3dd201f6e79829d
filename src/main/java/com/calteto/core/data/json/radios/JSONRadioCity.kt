/*
 * Holds an id and an optional frequency, defaulting to zero and null.
 */
package com.calteto.core.data.json.radios

class JSONRadioCity(var id: Long = 0, var frequency: String? = null)
