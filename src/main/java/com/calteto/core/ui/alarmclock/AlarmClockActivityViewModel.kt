/*
 * Loads radios for the alarm clock screen, running each repository lookup on the IO dispatcher so
 * callers can suspend from the main thread.
 */
package com.calteto.core.ui.alarmclock

import androidx.lifecycle.ViewModel
import com.calteto.core.domain.Radio
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.podcast.RadioRepository

class AlarmClockActivityViewModel(
    private val radioRepository: RadioRepository
) : ViewModel() {

    /**
     * Returns null when the repository has no radio for the id.
     */
    suspend fun loadRadio(radioId: Long): Radio? {
        return withContext(Dispatchers.IO) {
            radioRepository.getRadio(radioId)
        }
    }

    suspend fun loadDefaultRadio(): Radio? {
        return withContext(Dispatchers.IO) {
            radioRepository.getCurrentRadio()
        }
    }
}
