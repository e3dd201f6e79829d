package app.config

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * How often each interstitial shows, read from Remote Config under the ad's id.
 */
class AdFrequencyConfig private constructor(private val remoteConfig: FirebaseRemoteConfig) {

    /**
     * A key with neither a fetched nor a default value reads as 0.0.
     */
    fun getFrequency(adId: String): Double = remoteConfig.getDouble(adId)

    companion object {
        fun getInstance(firebase: Firebase) = AdFrequencyConfig(FirebaseRemoteConfig.getInstance())
    }
}
