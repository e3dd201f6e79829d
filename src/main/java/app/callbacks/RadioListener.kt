/*
 * Both methods default to doing nothing, so implementers override only the events they need.
 */
package app.callbacks

import com.calteto.core.domain.Radio

interface RadioListener {
    fun onRadioSelected(radio: Radio) {}

    fun onRadioRemoved(radio: Radio) {}
}
