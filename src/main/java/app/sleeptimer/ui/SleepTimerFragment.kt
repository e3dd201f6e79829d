/*
 * Shows either a list of sleep timer durations or a running countdown, depending on whether
 * AppPreferences holds an end time. Picking a row schedules SleepTimerJob, stores now plus the
 * duration as the end time, and refreshes the view. The cancel button cancels the job and clears
 * the stored time. refreshTimer runs on every resume, so the countdown is rebuilt from the stored
 * end time when the fragment comes back.
 */
package app.sleeptimer.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.PositionListener
import com.calteto.core.R
import app.helpers.AppPreferences
import app.helpers.AppUtils
import app.sleeptimer.SleepTimerJob
import app.telemetry.AnalyticsEvents
import java.util.Locale
import java.util.concurrent.TimeUnit

class SleepTimerFragment : Fragment(), PositionListener {
    companion object {
        fun newInstance() = SleepTimerFragment()
    }

    private var recyclerView: RecyclerView? = null
    private var timerGroup: Group? = null
    private var timerText: TextView? = null
    private var cancelTimerButton: Button? = null

    /**
     * Only one countdown is kept: refreshTimer cancels the previous one before making another, and
     * onDestroy cancels it so the ticks stop.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_sleep_timer, container, false)

        recyclerView = rootView.findViewById(R.id.sleep_timer_list)
        timerGroup = rootView.findViewById(R.id.sleep_timer_group)
        timerText = rootView.findViewById(R.id.sleep_timer_text)
        cancelTimerButton = rootView.findViewById(R.id.sleep_timer_cancel_button)

        return rootView
    }

    override fun onDestroy() {
        countDownTimer?.cancel()

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        refreshTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView?.run {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            addItemDecoration(AppUtils.createItemDecoration(requireContext()))

            // The fragment is the adapter listener, so row taps arrive in onPositionSelected.
            adapter = SleepTimerAdapter(requireContext(), this@SleepTimerFragment)
        }

        cancelTimerButton?.setOnClickListener { onCancelClick(it) }
    }

    override fun onPositionSelected(position: Int) {
        val res = resources

        // The index comes from the adapter and is used in a second array, so
        // sleep_timer_default_values must list minutes in the same order as sleep_timer_entries.
        val minutes = res.getStringArray(R.array.sleep_timer_default_values)[position]
        AnalyticsEvents.logSleepTimer(minutes)

        // Converts minutes to milliseconds; for example, "30" gives 30 * 60 * 1000 = 1,800,000,
        // and a non-numeric value makes toLong throw.
        val duration = minutes.toLong() * 60 * 1000

        // Cancelling first leaves at most one pending job under the tag when a new time is picked.
        SleepTimerJob.cancelSleepTimer()
        SleepTimerJob.scheduleSleepTimer(duration)

        val endTime = System.currentTimeMillis() + duration
        AppPreferences.setSleepTimerMillis(requireContext(), endTime)

        refreshTimer()
    }

    private fun refreshTimer() {
        // Despite the name, the stored value is the absolute end time in epoch milliseconds, and 0
        // is treated as no timer.
        val duration = AppPreferences.getSleepTimerMillis(requireContext())
        if (duration == 0L) {
            recyclerView?.setVisibility(View.VISIBLE)
            timerGroup?.setVisibility(View.GONE)
        } else {
            recyclerView?.setVisibility(View.GONE)
            timerGroup?.setVisibility(View.VISIBLE)

            countDownTimer?.cancel()
            countDownTimer = object :
                CountDownTimer(duration - System.currentTimeMillis(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Splits the remaining time into whole hours, leftover minutes and leftover
                    // seconds; for example, 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 -
                    // 3720 = 5 s, shown as 01:02:05.
                    val timerDuration =
                        String.format(
                            Locale.getDefault(),
                            "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(
                                    TimeUnit.MILLISECONDS.toHours(
                                        millisUntilFinished,
                                    ),
                                ),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(
                                        millisUntilFinished,
                                    ),
                                ),
                        )
                    timerText?.text = timerDuration
                }

                // Only swaps the views back; SleepTimerJob clears the stored end time when it
                // runs.
                override fun onFinish() {
                    recyclerView?.setVisibility(View.VISIBLE)
                    timerGroup?.setVisibility(View.GONE)
                }
            }.start()
        }
    }

    private fun onCancelClick(view: View) {
        // Both the scheduled job and the stored end time are dropped before refreshTimer reads the
        // preference again.
        SleepTimerJob.cancelSleepTimer()
        AppPreferences.clearSleepTimer(requireContext())

        countDownTimer?.cancel()

        refreshTimer()
    }
}
