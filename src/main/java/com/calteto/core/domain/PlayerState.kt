/*
 * Immutable pair of an id and a type string, compared by value.
 */
package com.calteto.core.domain

data class PlayerState(val id: Long, val type: String)
