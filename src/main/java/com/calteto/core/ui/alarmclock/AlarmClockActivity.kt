/*
 * Edits a single alarm made of a time, an optional set of repeat week days and a radio id, stores
 * it as JSON in AppPreferences and schedules RadioJob with a delay. onCreate wires the views, then
 * resolves the radio id from the intent, then from the player state, then from the view model's
 * default radio. initAlarmViews fills the fields, either from the current time or from the stored
 * alarm. The hourOfDay and minute fields are shared by the time picker callback, the time label
 * and saveAlarm, which writes the alarm and schedules it before finishing.
 */
package com.calteto.core.ui.alarmclock

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import com.calteto.core.domain.AlarmRadio
import com.calteto.core.R
import app.helpers.AppPreferences
import app.media.MediaType
import app.telemetry.AnalyticsEvents
import app.telemetry.PlayerStateStore
import kotlinx.coroutines.launch
import app.radiojob.RadioJob
import com.google.gson.Gson
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Passes itself to TimePickerDialog as the listener, so the picked time arrives in onTimeSet on
 * this same instance.
 */
class AlarmClockActivity : AlarmClockActivityBase(), TimePickerDialog.OnTimeSetListener {
    // Inject component dependency
    @Inject
    lateinit var gson: Gson

    /**
     * Zero means no radio has been resolved yet; saveAlarm stores whatever value this holds when
     * the button is pressed.
     */
    private var radioId = 0L
    private var minute = 0
    private var hourOfDay = 0
    /**
     * Read from the intent in onCreate before initAlarmViews runs; it decides whether the stored
     * alarm is loaded.
     */
    private var newAlarm: Boolean = true

    /**
     * The lazy lookups only work after setContentView has run, so none of these views may be
     * touched before that point in onCreate.
     */
    private val toolbar: MaterialToolbar by lazy { findViewById(R.id.toolbar) }
    private val timeText: TextView by lazy { findViewById(R.id.timeText) }
    private val repeatCheck: CheckedTextView by lazy { findViewById(R.id.repeatCheck) }
    private val daysLayout: LinearLayout by lazy { findViewById(R.id.daysLayout) }
    private val sundayCheck: CheckedTextView  by lazy { findViewById(R.id.sundayCheck) }
    private val mondayCheck: CheckedTextView by lazy { findViewById(R.id.mondayCheck) }
    private val tuesdayCheck: CheckedTextView by lazy { findViewById(R.id.tuesdayCheck) }
    private val wednesdayCheck: CheckedTextView by lazy { findViewById(R.id.wednesdayCheck) }
    private val thursdayCheck: CheckedTextView by lazy { findViewById(R.id.thursdayCheck) }
    private val fridayCheck: CheckedTextView by lazy { findViewById(R.id.fridayCheck) }
    private val saturdayCheck: CheckedTextView by lazy { findViewById(R.id.saturdayCheck) }

    // Init viewModel
    private val viewModel: AlarmClockActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activityAlarmClock)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The day row is shown only while repeat is checked, so the week day boxes are hidden for
        // one-shot alarms.
        repeatCheck.setOnClickListener {
            repeatCheck.toggle()
            daysLayout.visibility =
                (if (repeatCheck.isChecked) View.VISIBLE else View.GONE)
        }
        // The weekdays array is indexed by the Calendar day constants, with 1 for Sunday through 7
        // for Saturday and index 0 unused, so the labels below follow the device locale.
        val dateFormatSymbols = DateFormatSymbols.getInstance()
        val daysOfWeek: Array<String> = dateFormatSymbols.weekdays
        val sundayValue = daysOfWeek[1]
        sundayCheck.text =
            sundayValue.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        // CheckedTextView does not change its checked state on click by itself, so each day needs
        // this listener.
        sundayCheck.setOnClickListener { v -> (v as CheckedTextView).toggle() }
        val mondayValue = daysOfWeek[2]
        mondayCheck.text =
            mondayValue.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        mondayCheck.setOnClickListener { v -> (v as CheckedTextView).toggle() }
        val tuesdayValue = daysOfWeek[3]
        tuesdayCheck.text =
            tuesdayValue.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        tuesdayCheck.setOnClickListener { v -> (v as CheckedTextView).toggle() }
        val wednesdayValue = daysOfWeek[4]
        wednesdayCheck.text =
            wednesdayValue.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        wednesdayCheck.setOnClickListener { v -> (v as CheckedTextView).toggle() }
        val thursdayValue = daysOfWeek[5]
        thursdayCheck.text =
            thursdayValue.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        thursdayCheck.setOnClickListener { v -> (v as CheckedTextView).toggle() }
        val fridayValue = daysOfWeek[6]
        fridayCheck.text =
            fridayValue.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        fridayCheck.setOnClickListener { v -> (v as CheckedTextView).toggle() }
        val saturdayValue = daysOfWeek[7]
        saturdayCheck.text = saturdayValue.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        saturdayCheck.setOnClickListener { v -> (v as CheckedTextView).toggle() }

        // With no extras, the screen opens as a new alarm with radio id 0, which triggers the
        // fallbacks below.
        newAlarm = intent.getBooleanExtra("INTENT_NEW_ALARM_CLOCK", true)
        radioId = intent.getLongExtra("INTENT_DOMAIN_RADIO_ID", 0L)
        if (radioId == 0L) {
            // When the player's last media is a radio, its id becomes the alarm's radio.
            val playerState = PlayerStateStore.getPlayerState(applicationContext)
            if (MediaType.valueOf(playerState.type) == MediaType.RADIO) {
                radioId = playerState.id
            }
        }
        // Loading runs in a coroutine, so the subtitle and a default radioId can appear after the
        // screen is already usable. If loadRadio returns null, radioId keeps the requested value
        // and no subtitle is shown.
        lifecycleScope.launch {
            if (radioId != 0L) {
                val radioLocal = viewModel.loadRadio(radioId)
                if (radioLocal != null) {
                    supportActionBar?.subtitle = radioLocal.title
                }
            } else {
                val defaultRadio = viewModel.loadDefaultRadio()
                if (defaultRadio != null) {
                    radioId = defaultRadio.id
                    supportActionBar?.subtitle = defaultRadio.title
                }
            }
        }

        // Runs after the intent is read, because it branches on newAlarm.
        initAlarmViews()
    }

    private fun initAlarmViews() {
        if (newAlarm) {
            supportActionBar?.title = getString(R.string.newAlarmTitle)
            // initialize with current time
            hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            minute = Calendar.getInstance().get(Calendar.MINUTE)
        } else {
            supportActionBar?.title = getString(R.string.editAlarmTitle)

            try {
                // If nothing is stored or parsing fails, hourOfDay and minute stay 0, so the label
                // shows "00 : 00".
                val alarmRadioJson = AppPreferences.getAlarmRadio(applicationContext)

                if (alarmRadioJson != null) {
                    val alarmRadio = gson.fromJson(
                        alarmRadioJson,
                        AlarmRadio::class.java
                    )

                    if (alarmRadio != null) {
                        // rebuild current alarm state from pref
                        hourOfDay = alarmRadio.hourOfDay
                        minute = alarmRadio.minute
                        repeatCheck.isChecked = alarmRadio.isRepeat
                        daysLayout.visibility = if (alarmRadio.isRepeat) View.VISIBLE else View.GONE
                        // The stored list holds Calendar day constants, the same values saveAlarm
                        // writes, so each box maps back to one constant.
                        sundayCheck.isChecked = alarmRadio.weekDays.contains(Calendar.SUNDAY)
                        mondayCheck.isChecked = alarmRadio.weekDays.contains(Calendar.MONDAY)
                        tuesdayCheck.isChecked = alarmRadio.weekDays.contains(Calendar.TUESDAY)
                        wednesdayCheck.isChecked = alarmRadio.weekDays.contains(Calendar.WEDNESDAY)
                        thursdayCheck.isChecked = alarmRadio.weekDays.contains(Calendar.THURSDAY)
                        fridayCheck.isChecked = alarmRadio.weekDays.contains(Calendar.FRIDAY)
                        saturdayCheck.isChecked = alarmRadio.weekDays.contains(Calendar.SATURDAY)
                    }
                }
            } catch (exc: Exception) {
                // The failure is only logged; the views keep their layout defaults and the user
                // can still save a new alarm over the bad data.
                Log.e(TAG, "Error deserialize JSON alarm string")
            }
        }
        timeText.text = formatTime(hourOfDay, minute)
        timeText.setOnClickListener {
            // The dialog opens at the current fields and uses 24-hour mode only if the system
            // setting says so.
            TimePickerDialog(
                this@AlarmClockActivity,
                R.style.timePickerDialog,
                this,
                hourOfDay,
                minute,
                DateFormat.is24HourFormat(this@AlarmClockActivity)
            ).show()

        }
        val btnSetAlarm = findViewById<Button>(R.id.setAlarmButton)
        btnSetAlarm.setOnClickListener {
            saveAlarm()
        }
        val btnCancelAlarm = findViewById<Button>(R.id.cancelAlarmButton)
        btnCancelAlarm.setOnClickListener {
            deleteAlarm()
        }
    }

    private fun formatTime(hour: Int, minute: Int): String {
        // Always zero-padded 24-hour style. For example, 7 and 5 give "07 : 05".
        return String.format(Locale.getDefault(), "%02d : %02d", hour, minute)
    }

    /**
     * The job is cancelled in every case. The toast and finish happen only when
     * consumePendingAlarm returns true; otherwise the screen stays open.
     */
    private fun deleteAlarm() {
        // REMOVE TIME
        RadioJob.cancel()
        if (AppPreferences.consumePendingAlarm(applicationContext)) {
            Toast.makeText(
                this@AlarmClockActivity, getString(R.string.alarmDeleted), Toast.LENGTH_SHORT)
                .show()
            finish()
        }
    }

    /**
     * Cancelling first leaves only the schedule made below active. weekDays stays empty when
     * repeat is off, and also when repeat is on but no day is checked.
     */
    private fun saveAlarm() {
        // REMOVE TIME
        RadioJob.cancel()
        val repeat = repeatCheck.isChecked
        val weekDays: MutableList<Int> = ArrayList()
        if (repeat) {
            AnalyticsEvents.logAlarmClock("yes")
            if (sundayCheck.isChecked) weekDays.add(Calendar.SUNDAY)
            if (mondayCheck.isChecked) weekDays.add(Calendar.MONDAY)
            if (tuesdayCheck.isChecked) weekDays.add(Calendar.TUESDAY)
            if (wednesdayCheck.isChecked) weekDays.add(Calendar.WEDNESDAY)
            if (thursdayCheck.isChecked) weekDays.add(Calendar.THURSDAY)
            if (fridayCheck.isChecked) weekDays.add(Calendar.FRIDAY)
            if (saturdayCheck.isChecked) weekDays.add(Calendar.SATURDAY)
        } else {
            AnalyticsEvents.logAlarmClock("no")
        }

        val newAlarmRadio = AlarmRadio(radioId, hourOfDay, minute, repeat, weekDays)
        // Save AlarmRadio Object to json using Gson api
        val alarmRadioJson = gson.toJson(newAlarmRadio)
        // Persist alarm
        AppPreferences.setAlarmRadio(applicationContext, alarmRadioJson)

        // Builds today's date at the chosen hour and minute, then moves it forward one day if that
        // time is not later than now. For example, at 22:30 an alarm for 06:15 has an hour below
        // 22, so it lands tomorrow about 7 h 45 min ahead. An alarm for the current minute also
        // moves to tomorrow. Only the hour and minute feed this delay; the week days are kept in
        // the stored JSON.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val currentHour = calendar[Calendar.HOUR_OF_DAY]
        val currentMinute = calendar[Calendar.MINUTE]

        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        calendar[Calendar.MINUTE] = minute

        // if alarm time has already passed, increment day by 1
        if (hourOfDay < currentHour) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        } else if (hourOfDay == currentHour && minute <= currentMinute) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        // RadioJob receives a delay relative to now, not an absolute time. Because of the
        // day roll-over above, the delay is always positive and is at most about 24 hours.
        RadioJob.schedule(calendar.timeInMillis - System.currentTimeMillis())

        // Finishing right after scheduling returns the user to the previous screen.
        Toast.makeText(this@AlarmClockActivity, getString(R.string.alarmSet), Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Only updates the fields and the label; nothing is stored until saveAlarm runs.
     */
    override fun onTimeSet(timePicker: TimePicker?, hourOfDay: Int, minute: Int) {
        this.hourOfDay = hourOfDay
        this.minute = minute
        timeText.text = formatTime(this.hourOfDay, this.minute)
    }


    /**
     * The toolbar's up arrow closes the screen, and the event is still passed to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home) // Back over upper left corner
            finish()
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Log tag used when the stored alarm cannot be parsed.
         */
        private val TAG = AlarmClockActivity::class.java.simpleName
    }
}
