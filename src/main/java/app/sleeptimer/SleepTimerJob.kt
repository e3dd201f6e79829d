/*
 * Schedules, cancels and runs a one-shot job under the tag SLEEP_TIMER_JOB. When the job runs, it
 * clears the stored sleep timer and stops playback through the playback connection it was built
 * with.
 */
package app.sleeptimer

import android.os.Handler
import android.os.Looper
import app.helpers.AppPreferences
import app.playback.PlaybackConnection
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest

class SleepTimerJob(private val mediaSessionConnection: PlaybackConnection) : Job() {
    override fun onRunJob(params: Job.Params): Job.Result {
        // Posts the work to the main looper, so onRunJob reports SUCCESS at once, before playback
        // has stopped.
        Handler(Looper.getMainLooper()).post { stopPlaybackAndSleep(this) }

        return Job.Result.SUCCESS
    }

    companion object {
        /**
         * exactInMs is a delay from now, and the tag must match the one SleepTimerJobCreator
         * accepts.
         */
        fun scheduleSleepTimer(exactInMs: Long) {
            JobRequest.Builder("SLEEP_TIMER_JOB")
                .setExact(exactInMs)
                .build().schedule()
        }

        fun cancelSleepTimer() {
            JobManager.instance().cancelAllForTag("SLEEP_TIMER_JOB")
        }
    }

    private fun stopPlaybackAndSleep(sleepTimerJob: SleepTimerJob) {
        AppPreferences.clearSleepTimer(sleepTimerJob.context)

        val transportControls = sleepTimerJob.mediaSessionConnection.transportControls
        transportControls?.stop()
    }
}
