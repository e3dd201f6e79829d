/*
 * Holds one API response: a radio list plus its updateTime value.
 */
package com.calteto.core.data.json.api

import com.calteto.core.data.json.radios.JSONRadio

data class RadiosResponseAPI (
    val updateTime: Long,
    val radios: List<JSONRadio>
)
