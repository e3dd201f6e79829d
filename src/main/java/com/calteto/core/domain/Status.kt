/*
 * Lists the three states that a Resource can report.
 */
package com.calteto.core.domain

enum class Status {
    SUCCESS, ERROR, LOADING
}
