/*
 * Maps the tag SLEEP_TIMER_JOB to a new SleepTimerJob sharing one playback connection, and returns
 * null for any other tag.
 */
package app.sleeptimer

import app.playback.PlaybackConnection
import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class SleepTimerJobCreator(private val mediaSessionConnection: PlaybackConnection) : JobCreator {
    override fun create(tag: String): Job? {
        return when (tag) {
            "SLEEP_TIMER_JOB" -> SleepTimerJob(mediaSessionConnection)

            else -> null
        }
    }
}
