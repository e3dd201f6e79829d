/*
 * Opens the alarm clock flow. If a saved alarm exists, the user chooses between viewing it and
 * setting a new one; otherwise the new-alarm screen opens directly.
 */
package app.helpers

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.calteto.core.domain.AlarmRadio
import com.google.gson.Gson
import com.calteto.core.R

object AlarmDialogHelper {
    
    fun openAlarmScreen(activity: Activity) {
        // Passes 0 as the radio ID when no particular station is chosen.
        openAlarmForRadio(activity, 0L)
    }
    
    fun openAlarmForRadio(activity: Activity, radioId: Long) {
        val alarm = loadAlarmRadio(activity)
        
        if (alarm == null) {
            // No existing alarm, create new one
            activity.startActivity(NavigationIntents.createNewAlarmClockIntent(activity, radioId))
            return
        }
        
        // Show dialog with options
        val options = arrayOf(
            activity.getString(R.string.alarm_clock_view_current_alarm),
            activity.getString(R.string.alarm_clock_set_new_alarm)
        )
        
        AlertDialog.Builder(activity)
            .setItems(options) { dialog, which ->
                handleAlarmChoice(activity, alarm, radioId, dialog, which)
            }
            .show()
    }
    
    private fun loadAlarmRadio(activity: Activity): AlarmRadio? {
        // Any failure reading or parsing the stored JSON is treated as having no alarm, so corrupt
        // data leads straight to the new-alarm screen.
        return try {
            val json = AppPreferences.getAlarmRadio(activity)
            json?.let { Gson().fromJson(it, AlarmRadio::class.java) }
        } catch (ignored: Exception) {
            null
        }
    }
    
    private fun handleAlarmChoice(activity: Activity, alarm: AlarmRadio, radioId: Long, dialog: DialogInterface, which: Int) {
        // Index 0 is the first dialog option, which views the current alarm using the alarm's own
        // radio ID; any other index sets a new alarm for the requested radio.
        val intent = if (which == 0) {
            NavigationIntents.createAlarmClockIntent(activity, alarm.radioId)
        } else {
            NavigationIntents.createNewAlarmClockIntent(activity, radioId)
        }
        activity.startActivity(intent)
        dialog.dismiss()
    }
}
