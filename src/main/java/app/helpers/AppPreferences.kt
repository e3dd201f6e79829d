/*
 * Reads and writes app settings in the default SharedPreferences, one function per setting, so
 * callers pass only a Context and never handle key strings or defaults. The alarm radio and sleep
 * timer each have a setter, a getter and a clearing call that work on the same key. Numeric
 * settings stored as strings are parsed to Int on each read. Every write uses apply(), so the new
 * value is visible to the next read at once while the disk write finishes in the background.
 */
package app.helpers

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager

object AppPreferences {

    /**
     * Returns true only when a non-empty alarm radio is stored, and removes it in the same call by
     * writing null. A second call therefore returns false until setAlarmRadio stores a value
     * again.
     */
    fun consumePendingAlarm(context: Context): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val alarmRadio = preferences.getString("preference_alarm_radio", null)
        // An empty string counts as no pending alarm and is left in place.
        return if (alarmRadio != null && alarmRadio != "") {
            preferences.edit().putString("preference_alarm_radio", null).apply()
            true
        } else {
            false
        }
    }

    /**
     * Zero is also the default of getSleepTimerMillis, so a cleared timer and one never set read
     * the same.
     */
    fun clearSleepTimer(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putLong("preference_sleep_timer_millis_in_future", 0L)
            .apply()
    }

    fun getAlarmRadio(context: Context): String? {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("preference_alarm_radio", null)
    }

    fun getSleepTimerMillis(context: Context): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("preference_sleep_timer_millis_in_future", 0L)
    }

    fun getStreamQuality(context: Context): Int {
        // The quality is stored as a string such as "2" and parsed on each call. A missing key
        // gives 2. A stored value that is not numeric throws NumberFormatException, which is not
        // caught here.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("preference_stream_quality", "2")?.toInt() ?: 2
    }

    fun getNightMode(context: Context): Int {
        return try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // The default depends on the API level: with nothing stored, API 29 and later gives 2,
            // while API 28 gives 0.
            if (Build.VERSION.SDK_INT >= 29) {
                preferences.getString("preference_theme_night_mode", "2")?.toInt() ?: 2
            } else {
                preferences.getString("preference_theme_night_mode", "0")?.toInt() ?: 0
            }
        } catch (e: ClassCastException) {
            // Older versions stored the value as an int; migrate it to a string
            val preferenceNightMode = PreferenceManager.getDefaultSharedPreferences(context).getInt("preference_theme_night_mode", 0)
            // Rewriting the value as a string lets the next call take the normal string path; this
            // call returns the int it just read.
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("preference_theme_night_mode", preferenceNightMode.toString())
                .apply()
            preferenceNightMode
        }
    }

    fun isUnplugHeadphonesEnabled(context: Context): Boolean {
        // Unlike the other two switches below, this one defaults to true when never set.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_unplug_headphones", true)
    }

    fun isWifiOnlyEnabled(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi", false)
    }

    fun isQuickPlayEnabled(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_quick_play", false)
    }

    fun setAlarmRadio(context: Context, alarm: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preference_alarm_radio", alarm).apply()
    }

    fun setSleepTimerMillis(context: Context, millisInFuture: Long) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putLong("preference_sleep_timer_millis_in_future", millisInFuture)
            .apply()
    }
}
