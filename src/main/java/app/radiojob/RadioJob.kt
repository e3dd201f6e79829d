/*
 * Job run at the alarm's time. It reads the alarm saved as JSON in preferences, reschedules it or
 * consumes it, and on a due day looks up the radio and asks the playback service, on the main
 * thread, to prepare it. schedule and cancel in the companion both act on the shared tag.
 */
package app.radiojob

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.helpers.AppPreferences
import app.media.MediaItemBuilder
import app.playback.PlaybackConnection
import app.podcast.RadioRepository
import com.calteto.core.domain.AlarmRadio
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.google.gson.Gson
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

/**
 * The alarm clock: starts the saved alarm's radio, or the current radio when the alarm names none.
 * A repeating alarm plays on its week days and is scheduled again for the next day; a one-shot
 * alarm is consumed.
 */
class RadioJob(
    private val mediaSessionConnection: PlaybackConnection,
    private val gson: Gson,
    private val radioRepository: RadioRepository
) : Job() {

    override fun onRunJob(params: Params): Result {
        // With no saved alarm, or JSON that parses to null, the job ends as a success and nothing
        // plays.
        val alarmJson = AppPreferences.getAlarmRadio(context) ?: return Result.SUCCESS
        val alarmRadio = gson.fromJson(alarmJson, AlarmRadio::class.java) ?: return Result.SUCCESS
        if (alarmRadio.isRepeat) {
            // Rescheduling comes before the week-day check, so a repeating alarm runs every day
            // and simply does nothing on days outside its set. For example, with only Monday set,
            // Tuesday's run just schedules Wednesday.
            schedule(TimeUnit.DAYS.toMillis(1))
        } else {
            AppPreferences.consumePendingAlarm(context)
        }
        val today = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        if (alarmRadio.isRepeat && !alarmRadio.weekDays.contains(today)) {
            return Result.SUCCESS
        }
        // A radio id of 0 means none, so the current radio is used; a named radio that is not
        // found falls back to it as well. Only when both are missing does the job fail.
        // runBlocking keeps the job thread waiting on the repository.
        val radio = runBlocking {
            (if (alarmRadio.radioId != 0L) radioRepository.getRadio(alarmRadio.radioId) else null)
                ?: radioRepository.getCurrentRadio()
        } ?: return Result.FAILURE
        val item = MediaItemBuilder.createRadioItem(context, radio)
        // The custom action is posted to the main looper. If there are no transport controls it is
        // dropped, and the job still reports success.
        Handler(Looper.getMainLooper()).post {
            val extra = Bundle().apply { putParcelable("INTENT_MEDIA_ITEM", item) }
            mediaSessionConnection.transportControls?.sendCustomAction("PREPARE_ACTION", extra)
        }
        return Result.SUCCESS
    }

    companion object {
        const val TAG = "RADIO_ALARM_JOB"

        /**
         * setExact takes a delay from now in milliseconds, so a repeat scheduled with one day
         * fires one day after this run.
         */
        fun schedule(delayMs: Long) {
            JobRequest.Builder(TAG)
                .setExact(delayMs)
                .build().schedule()
        }

        fun cancel() {
            JobManager.instance().cancelAllForTag(TAG)
        }
    }
}
