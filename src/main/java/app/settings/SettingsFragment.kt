/*
 * Builds the settings screen from the preferences XML and attaches a listener to six preferences,
 * each looked up by key. Each listener forwards to a private handler that logs an analytics event
 * naming the setting. The privacy policy and terms handlers then open a URL string resource with a
 * view intent. Every handler returns true, so the click or value change goes ahead.
 */
package app.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.calteto.core.R
import app.telemetry.AnalyticsEvents

class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        // findPreference returns null when the key is not in the XML, and the safe call then skips
        // attaching the listener instead of throwing.
        findPreference<Preference>("preference_unplug_headphones")?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference ->
                onUnplugHeadphonesClick(preference)
            }

        findPreference<Preference>("preference_wifi")?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference ->
                onWifiClick(preference)
            }

        // Unlike the click listeners, a change listener runs before the new value is stored and
        // can veto it by returning false.
        findPreference<Preference>("preference_stream_quality")?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                onStreamQualityChange(preference, newValue)
            }

        findPreference<Preference>("preference_quick_play")?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference ->
                onQuickPlayClick(preference)
            }

        findPreference<Preference>("preference_privacy_policy")?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference ->
                onPrivacyPolicyClick(preference)
            }

        findPreference<Preference>("preference_terms_and_conditions")?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference ->
                onTermsClick(preference)
            }
    }

    private fun onUnplugHeadphonesClick(preference: Preference): Boolean {
        AnalyticsEvents.logViewSetting("unplugged_headphones")
        // Returning true marks the click as handled, so the preference's default click handling
        // does not run.
        return true
    }

    private fun onWifiClick(preference: Preference): Boolean {
        AnalyticsEvents.logViewSetting("wifi_connection_only")
        return true
    }

    private fun onStreamQualityChange(preference: Preference, newValue: Any?): Boolean {
        // Only the strings "1", "2" and "3" produce an event; any other value, including null,
        // logs nothing.
        when (newValue) {
            "1" -> AnalyticsEvents.logViewSetting("stream_quality_low")
            "2" -> AnalyticsEvents.logViewSetting("stream_quality_automatic")
            "3" -> AnalyticsEvents.logViewSetting("stream_quality_high")
        }
        // Always true, so every new value is saved, including values that logged nothing.
        return true
    }

    private fun onQuickPlayClick(preference: Preference): Boolean {
        AnalyticsEvents.logViewSetting("quick_play_mode")
        return true
    }

    private fun onPrivacyPolicyClick(preference: Preference): Boolean {
        AnalyticsEvents.logViewSetting("privacy_policy")
        // Logs first, then opens the URL from the string resource with ACTION_VIEW, leaving the
        // choice of app to the system.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))))
        return true
    }

    private fun onTermsClick(preference: Preference): Boolean {
        AnalyticsEvents.logViewSetting("terms_and_conditions")
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_and_conditions_url))))
        return true
    }

    companion object
}
