package app.ads

import android.content.Context
import app.helpers.PreferenceStore

object AdConfig {
    
    /**
     * Builds the full ad unit ID from the publisher ID and the given ad unit suffix
     */
    fun formatAdUnitId(ad: String): String {
        // The result is the publisher ID and the suffix joined by a slash. An empty suffix still
        // yields the prefix followed by a trailing slash.
        return String.format("%s/%s", "ca-app-pub-0000000000000000", ad)
    }
    
    /**
     * Checks if ads should be shown based on premium status
     */
    fun shouldShowAds(context: Context): Boolean {
        return !PreferenceStore.isPremium(context)
    }
}
