/*
 * Persists refresh times, publish timestamps, a version code and a premium flag in the app's
 * default shared preferences, with one getter and setter per value. Podcast and radio values use
 * separate keys, so each is read and written on its own.
 */
package app.helpers

import android.content.Context
import androidx.preference.PreferenceManager

object PreferenceStore {
  /**
   * These key strings are what is stored on the device; changing one leaves earlier saved values
   * under the old key, unread.
   */
  private const val PREFERENCE_PODCAST_LAST_TIME_API_REFRESHED = "preference_podcast_last_time_api_refreshed"
  private const val PREFERENCE_RADIO_LAST_TIME_API_REFRESHED = "preference_radio_last_time_api_refreshed"
  private const val PREFERENCE_PODCAST_PUBLISH_TIMESTAMP = "preference_podcast_publish_timestamp"
  private const val PREFERENCE_RADIO_PUBLISH_TIMESTAMP = "preference_radio_publish_timestamp"
  private const val PREFERENCE_VERSION_CODE = "preference_version_code"
  private const val PREFERENCE_IS_PREMIUM = "preference_premium"

  /**
   * Returns 0 when nothing was ever stored under this key.
   */
  fun getPodcastLastRefreshed(context: Context): Long = PreferenceManager.getDefaultSharedPreferences(context)
      .getLong(PREFERENCE_PODCAST_LAST_TIME_API_REFRESHED, 0L)

  fun getRadioLastRefreshed(context: Context): Long = PreferenceManager.getDefaultSharedPreferences(context)
      .getLong(PREFERENCE_RADIO_LAST_TIME_API_REFRESHED, 0L)

  fun getPodcastPublishTimestamp(context: Context): Long = PreferenceManager.getDefaultSharedPreferences(context)
      .getLong(PREFERENCE_PODCAST_PUBLISH_TIMESTAMP, 0L)

  fun getRadioPublishTimestamp(context: Context): Long = PreferenceManager.getDefaultSharedPreferences(context)
      .getLong(PREFERENCE_RADIO_PUBLISH_TIMESTAMP, 0L)

  /**
   * Returns 0 when no version code has been saved yet.
   */
  fun getVersionCode(context: Context): Long = PreferenceManager.getDefaultSharedPreferences(context)
      .getLong(PREFERENCE_VERSION_CODE, 0L)

  /**
   * Returns false until setPremium has stored a value.
   */
  fun isPremium(context: Context): Boolean = PreferenceManager.getDefaultSharedPreferences(context)
      .getBoolean(PREFERENCE_IS_PREMIUM, false)

  /**
   * apply() updates the in-memory values at once and writes to disk in the background, so a later
   * getter sees the new value but no write failure is reported.
   */
  fun setPodcastLastRefreshed(context: Context, refreshedTimestamp: Long) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putLong(PREFERENCE_PODCAST_LAST_TIME_API_REFRESHED, refreshedTimestamp)
        .apply()
  }

  fun setRadioLastRefreshed(context: Context, refreshedTimestamp: Long) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putLong(PREFERENCE_RADIO_LAST_TIME_API_REFRESHED, refreshedTimestamp)
        .apply()
  }

  fun setPodcastPublishTimestamp(context: Context, publishTimestamp: Long) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putLong(PREFERENCE_PODCAST_PUBLISH_TIMESTAMP, publishTimestamp)
        .apply()
  }

  fun setRadioPublishTimestamp(context: Context, publishTimestamp: Long) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putLong(PREFERENCE_RADIO_PUBLISH_TIMESTAMP, publishTimestamp)
        .apply()
  }

  fun setPremium(context: Context, isPremium: Boolean) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putBoolean(PREFERENCE_IS_PREMIUM, isPremium)
        .apply()
  }

  fun setVersionCode(context: Context, versionCode: Long) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putLong(PREFERENCE_VERSION_CODE, versionCode)
        .apply()
  }
}
