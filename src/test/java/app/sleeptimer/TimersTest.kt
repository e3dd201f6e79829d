/*
 * Drives the sleep timer and alarm clock screens end to end under Robolectric. DeviceHost boots
 * the media service before any activity runs, fires the earliest alarm the app set, and runs the
 * main looper until background effects show. Scheduled work is read back through JobManager by
 * tag, and saved state is read back through AppPreferences. Playback commands are checked on the
 * transport controls Robolectric recorded, since nothing delivers them to the service.
 */
package app.sleeptimer

import android.content.Intent
import android.media.session.PlaybackState
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.helpers.AppPreferences
import app.media.MediaItem
import app.radiojob.RadioJob
import com.calteto.core.DeviceHost
import com.calteto.core.DeviceHost.rowAt
import com.calteto.core.R
import com.calteto.core.domain.AlarmRadio
import com.calteto.core.ui.alarmclock.AlarmClockActivity
import com.calteto.core.ui.sleeptimer.SleepTimerActivity
import com.evernote.android.job.JobManager
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimersTest {

    /**
     * Booting in the constructor has the media service answering binds before any activity's
     * looper runs. The field itself is never read.
     */
    private val service = DeviceHost.boot()
    private val app = DeviceHost.app()

    /**
     * Lists the pending job requests under a tag, so a test can count them or check their start
     * delay.
     */
    private fun jobs(tag: String) = JobManager.instance().getAllJobRequestsForTag(tag)

    @Test
    fun aSleepTimerStopsPlaybackWhenItFiresAndLeavesTheAlarm() {
        // An alarm job an hour ahead, so the test can show that the sleep timer leaves it in
        // place.
        RadioJob.schedule(3_600_000L)
        val timer = Robolectric.buildActivity(SleepTimerActivity::class.java).setup().get()
        DeviceHost.idle()

        // Row 1 is the 15-minute choice: the job below must start after 15 × 60,000 = 900,000 ms.
        timer.findViewById<RecyclerView>(R.id.sleep_timer_list).rowAt(1).performClick()

        val request = jobs("SLEEP_TIMER_JOB").single()
        assertEquals(15 * 60_000L, request.startMs)
        // The sleep timer has not replaced or removed the radio job.
        assertEquals(1, jobs(RadioJob.TAG).size)
        assertTrue(AppPreferences.getSleepTimerMillis(app) > System.currentTimeMillis())
        assertTrue(timer.findViewById<View>(R.id.sleep_timer_text).isShown)

        // Firing the timer must clear the saved end time to 0 and send a stop command, while the
        // alarm job stays.
        DeviceHost.fireNextAlarm()
        DeviceHost.waitUntil { AppPreferences.getSleepTimerMillis(app) == 0L }
        DeviceHost.waitUntil { DeviceHost.controls().lastPerformedAction == PlaybackState.ACTION_STOP }
        assertEquals(1, jobs(RadioJob.TAG).size)
    }

    @Test
    fun anAlarmIsSavedScheduledStartsItsRadioAndCanBeCancelled() {
        DeviceHost.seeded()
        val intent = Intent(app, AlarmClockActivity::class.java)
            .putExtra("INTENT_NEW_ALARM_CLOCK", true).putExtra("INTENT_DOMAIN_RADIO_ID", 3L)
        val alarmClock = Robolectric.buildActivity(AlarmClockActivity::class.java, intent).setup().get()
        // Calls the time picker callback directly with no picker view, choosing 6:30.
        alarmClock.onTimeSet(null, 6, 30)

        alarmClock.findViewById<View>(R.id.setAlarmButton).performClick()

        val saved = Gson().fromJson(AppPreferences.getAlarmRadio(app), AlarmRadio::class.java)
        assertEquals(3L, saved.radioId)
        assertEquals(6, saved.hourOfDay)
        assertEquals(30, saved.minute)
        val request = jobs(RadioJob.TAG).single()
        // The next 6:30 is always less than a day away, so the delay lies between 1 ms and 24 ×
        // 3,600,000 = 86,400,000 ms.
        assertTrue(request.startMs in 1..24 * 3_600_000L)

        DeviceHost.fireNextAlarm()
        // The alarm going off sends PREPARE_ACTION carrying radio 3 as a MediaItem, and clears the
        // saved alarm.
        DeviceHost.waitUntil { DeviceHost.controls().customAction == "PREPARE_ACTION" }
        val item = DeviceHost.controls().customActionArgs!!.getParcelable<MediaItem>("INTENT_MEDIA_ITEM")!!
        assertEquals(3L, item.id)
        assertNull(AppPreferences.getAlarmRadio(app))

        // Saves and schedules the alarm again, so the edit screen below has an alarm to cancel.
        AppPreferences.setAlarmRadio(app, Gson().toJson(saved))
        RadioJob.schedule(60_000L)
        val edit = Robolectric.buildActivity(AlarmClockActivity::class.java,
            Intent(app, AlarmClockActivity::class.java).putExtra("INTENT_NEW_ALARM_CLOCK", false)).setup().get()
        // Cancel must remove both the scheduled job and the saved alarm.
        edit.findViewById<View>(R.id.cancelAlarmButton).performClick()
        assertTrue(jobs(RadioJob.TAG).isEmpty())
        assertNull(AppPreferences.getAlarmRadio(app))
    }
}
