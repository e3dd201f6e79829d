/*
 * Builds the profile preference list from XML and gives each item its behaviour. The theme choice
 * is logged and applied as a night mode, the battery item asks for an exemption from battery
 * optimization, and the other items open screens or compose emails. All of this wiring happens in
 * onCreatePreferences, and if findPreference returns null, that item simply gets no handler.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.calteto.core.R
import app.helpers.NavigationIntents
import app.telemetry.AnalyticsEvents
import app.helpers.AlarmDialogHelper
import app.helpers.FeedbackEmails
import app.helpers.ThemeManager
class SettingsFragment : PreferenceFragmentCompat() {

  private var alertDialog: AlertDialog? = null

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

    setPreferencesFromResource(R.xml.profilePreferences, rootKey)

    // Select the default theme based on the system version when none is set
    val themePref: ListPreference? = findPreference("preference_theme_night_mode")
    val themePrefValue = themePref?.value
    if (themePrefValue == null) {
      // A stored value is kept, and a default is chosen only when nothing is stored: index 2 on
      // API 29 (Q) and newer, and index 0 on older versions.
      val themePrefValueIndex = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> 2
        else -> 0
      }
      themePref?.setValueIndex(themePrefValueIndex)
    }

    // Apply in-app theme override on change
    themePref?.setOnPreferenceChangeListener { preference, newValue ->

      if (newValue == "0") {
        // "0" is logged as the light theme, "1" as the dark theme, and any other value as the
        // system default.
        AnalyticsEvents.logViewProfile("light_theme")
      } else if (newValue == "1") {
        AnalyticsEvents.logViewProfile("dark_theme")
      } else {
        AnalyticsEvents.logViewProfile("system_default_theme")
      }

      // newValue must be a numeric String, or the cast or toInt throws. The parsed mode goes to
      // ThemeManager, and returning true lets the preference save the new value.
      val modeVal = (newValue as String).toInt()
      ThemeManager.applyThemeMode(modeVal)
      true
    }

    val batteryPref: Preference? = findPreference("profile_avoid_sound_interruptions")

    // Update the visible state of the battery preference item if we can determine it
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      val packageName = requireActivity().packageName
      val pm = requireActivity().getSystemService(Context.POWER_SERVICE) as PowerManager
      val caughtIgnoring = pm.isIgnoringBatteryOptimizations(packageName)
      // Hide the item when the app is already exempt
      batteryPref?.isVisible = !caughtIgnoring
      // The click result comes from requestBatteryExemption, which always returns true to mark the
      // click as handled.
      batteryPref?.setOnPreferenceClickListener {
         requestBatteryExemption(it)
      }
    } else {
      // Hide the item on older versions
      batteryPref?.isVisible = false
    }


    val sleeptimerPref: Preference? = findPreference("profile_sleep_timer")
    sleeptimerPref?.setOnPreferenceClickListener { openSleepTimer(it) }


    val alarmclockPref: Preference? = findPreference("profile_alarm_clock")
    alarmclockPref?.setOnPreferenceClickListener { openAlarmClock(it) }

    val suggestradioPref: Preference? = findPreference("profile_suggest_radio")
    suggestradioPref?.setOnPreferenceClickListener { openSuggestRadio(it) }

    val feedbackPref: Preference? = findPreference("profile_feedback")
    feedbackPref?.setOnPreferenceClickListener { openFeedback(it) }

    val settingsPref: Preference? = findPreference("profile_settings")
    settingsPref?.setOnPreferenceClickListener { openSettings(it) }

  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // listView exists only once the view is created, which is why over-scroll is turned off here
    // and not in onCreatePreferences.
    listView.overScrollMode = View.OVER_SCROLL_NEVER
  }

  private fun requestBatteryExemption(preference: Preference): Boolean {
    AnalyticsEvents.logViewProfile("avoid_sound_interruptions")
    // The dialog is kept in a field so that onDestroy can dismiss it if it is still showing.
    alertDialog = AlertDialog.Builder(requireContext())
      .setTitle(R.string.batteryDialogTitle)
      .setMessage(R.string.batteryDialogMessage)
      .setPositiveButton(R.string.batteryDialogPositive) { dialog, which -> this.openBatterySettings(dialog, which) }
      .show()
    return true
  }

  private fun openBatterySettings(
    dialog: DialogInterface,
    which: Int
  ) {
    val intent = Intent()
    // This opens the system screen of battery optimization settings, where the user can grant the
    // exemption.
    intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
    startActivity(intent)

  }

  override fun onDestroy() {
    // The dialog is dismissed before super.onDestroy so that a dialog still on screen does not
    // outlive the fragment.
    alertDialog?.dismiss()
    super.onDestroy()
  }

  private fun openSleepTimer(preference: Preference): Boolean {
    startActivity(NavigationIntents.createSleepTimerIntent(requireContext()))
    return true
  }


  private fun openAlarmClock(preference: Preference): Boolean {
    // The alarm screen is opened with the host activity rather than a plain context.
    AlarmDialogHelper.openAlarmScreen(requireActivity())
    return true
  }

  private fun openSettings(preference: Preference): Boolean {
    startActivity(NavigationIntents.createSettingsIntent(requireContext()))
    return true
  }

  private fun openFeedback(preference: Preference): Boolean {
    val mailtoIntent = FeedbackEmails.createFeedbackEmail(requireContext())
    // resolveActivity returns null when no app can handle the mail intent. In that case the tap is
    // ignored, so startActivity never throws for a missing handler.
    if (mailtoIntent.resolveActivity(requireActivity().packageManager) != null) {
      startActivity(mailtoIntent)
    }
    return true
  }

  private fun openSuggestRadio(preference: Preference): Boolean {
    val mailtoIntent = FeedbackEmails.createRadioSubmissionEmail(requireContext())
    // This is the same guard as in openFeedback, applied to the radio submission email.
    if (mailtoIntent.resolveActivity(requireActivity().packageManager) != null) {
      startActivity(mailtoIntent)
    }
    return true

  }

}
