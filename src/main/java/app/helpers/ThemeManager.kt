package app.helpers

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

object ThemeManager {
    
    /**
     * Applies the theme mode to the entire application.
     * 
     * @param theme 0 for light, 1 for dark, any other value follows the system
     */
    fun applyThemeMode(theme: Int) {
        val mode = when (theme) {
            0 -> AppCompatDelegate.MODE_NIGHT_NO
            1 -> AppCompatDelegate.MODE_NIGHT_YES
            else -> {
                // Any value other than 0 or 1 follows the system only on Android 10 and above.
                // Below that, the same value forces light mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Follow the system setting on Android 10 and newer
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                } else {
                    // Light mode on older versions
                    AppCompatDelegate.MODE_NIGHT_NO
                }
            }
        }
        // This sets the night mode process-wide, and AppCompat may recreate started activities to
        // apply it.
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
