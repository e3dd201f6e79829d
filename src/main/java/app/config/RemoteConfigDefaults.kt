package app.config

/**
 * Remote Config defaults: how often each interstitial shows (every Nth trigger, 0 for never) and
 * where native ads go in lists. They hold until a fetched config is activated.
 */
object RemoteConfigDefaults {
    /**
     * Keys must match the ad ids read through getFrequency. The Long values read there as doubles,
     * such as 3.0 for 3L.
     */
    val defaults: Map<String, Any> = mapOf(
        "INTERSTITIAL_QUICK_RADIO" to 3L,
        "INTERSTITIAL_PODCAST_PLAY" to 3L,
        "INTERSTITIAL_RADIO_ITEM" to 4L,
        "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM" to 3L,
        "INTERSTITIAL_PODCAST_LIST" to 4L,
        "INTERSTITIAL_EPISODE_LIST" to 4L,
        "INTERSTITIAL_FAVORITE_LIST" to 3L,
        "INTERSTITIAL_PODCAST_FAVORITE_LIST" to 3L,
        "INTERSTITIAL_PLAY_BUTTON" to 5L,
        "NATIVE_AD_LIST_AMOUNT_OF_ADS" to 3L,
        "NATIVE_AD_LIST_DATA_BETWEEN_ADS" to 5L,
        "NATIVE_AD_LIST_INITIAL_INDEX" to 2L,
        "NATIVE_AD_EXTENDED_LIST_DATA_BETWEEN_ADS" to 8L
    )
}
