/*
 * Sends named analytics events to Firebase Analytics, one method per event. Each method builds a
 * parameter bundle with ParametersBuilder, puts its string arguments under fixed parameter names
 * and passes the bundle to logEvent on a shared instance. No state is kept beyond that instance,
 * and calls can come in any order.
 */
package app.telemetry

import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object AnalyticsEvents {

  /**
   * Fetched once when the object is first used and reused by every method.
   */
  private val analytics = Firebase.analytics

  fun logAlarmClock(isRepeated: String) {
    // isRepeated is sent as the string it is given, not as a boolean parameter.
    analytics.logEvent("alarm_clock", ParametersBuilder().apply {
      param("alarm_clock_is_repeated", isRepeated)
    }.bundle)
  }

  fun logApiError(apiCall: String, errorCause: String) {
    // Event and parameter names are what the analytics reports group by, so renaming one starts a
    // separate series rather than extending the old one.
    analytics.logEvent("api_error", ParametersBuilder().apply {
      param("api_call", apiCall)
      param("error_cause", errorCause)
    }.bundle)
  }

  fun logViewCity(cityName: String) {
    analytics.logEvent("view_city", ParametersBuilder().apply {
      param("city_name", cityName)
    }.bundle)
  }

  fun logViewEpisodeInformation(
    episodeName: String,
    episodePodcastName: String,
    episodeInformationSource: String
  ) {
    analytics.logEvent("view_episode_information", ParametersBuilder().apply {
      param("episode_name", episodeName)
      param("episode_podcast_name", episodePodcastName)
      param("episode_information_source", episodeInformationSource)
    }.bundle)
  }

  fun logViewEpisode(
    episodeName: String,
    episodePodcastName: String,
    episodeSource: String
  ) {
    // Shares episode_name and episode_podcast_name with view_episode_information but uses
    // episode_source instead of episode_information_source.
    analytics.logEvent("view_episode", ParametersBuilder().apply {
      param("episode_name", episodeName)
      param("episode_podcast_name", episodePodcastName)
      param("episode_source", episodeSource)
    }.bundle)
  }

  fun logViewGenre(genreName: String) {
    analytics.logEvent("view_genre", ParametersBuilder().apply {
      param("genre_name", genreName)
    }.bundle)
  }

  fun logPodcastAction(
    podcastName: String,
    podcastArtist: String,
    action: String
  ) {
    // The event name is action_podcast, not the method name; logRadioAction uses the matching
    // action_radio.
    analytics.logEvent("action_podcast", ParametersBuilder().apply {
      param("podcast_name", podcastName)
      param("podcast_artist", podcastArtist)
      param("action", action)
    }.bundle)
  }

  fun logViewPodcast(
    podcastName: String,
    podcastArtist: String,
    podcastSource: String
  ) {
    analytics.logEvent("view_podcast", ParametersBuilder().apply {
      param("podcast_name", podcastName)
      param("podcast_artist", podcastArtist)
      param("podcast_source", podcastSource)
    }.bundle)
  }

  fun logPremiumPurchaseResult(purchaseResponse: String) {
    analytics.logEvent("premium_purchase_result", ParametersBuilder().apply {
      param("purchase_response", purchaseResponse)
    }.bundle)
  }

  fun logViewPremium(premiumSource: String) {
    analytics.logEvent("view_premium", ParametersBuilder().apply {
      param("premium_source", premiumSource)
    }.bundle)
  }

  fun logViewProfile(profileSettingName: String) {
    // Logged as profile, and logViewSetting below as setting, without the view_ prefix the other
    // view methods use.
    analytics.logEvent("profile", ParametersBuilder().apply {
      param("profile_setting_name", profileSettingName)
    }.bundle)
  }

  fun logRadioAction(
    radioName: String,
    action: String
  ) {
    analytics.logEvent("action_radio", ParametersBuilder().apply {
      param("radio_name", radioName)
      param("action", action)
    }.bundle)
  }

  fun logViewRadio(
    radioName: String,
    radioSource: String
  ) {
    analytics.logEvent("view_radio", ParametersBuilder().apply {
      param("radio_name", radioName)
      param("radio_source", radioSource)
    }.bundle)
  }

  fun logViewSetting(settingName: String) {
    analytics.logEvent("setting", ParametersBuilder().apply {
      param("setting_name", settingName)
    }.bundle)
  }

  fun logShare(
    shareType: String,
    shareSource: String
  ) {
    // A single share event covers every kind of share; share_type and share_source carry the
    // caller's strings to tell them apart.
    analytics.logEvent("share", ParametersBuilder().apply {
      param("share_type", shareType)
      param("share_source", shareSource)
    }.bundle)
  }

  fun logSleepTimer(sleepTimerOption: String) {
    analytics.logEvent("sleep_timer", ParametersBuilder().apply {
      param("sleep_timer_option", sleepTimerOption)
    }.bundle)
  }
}
