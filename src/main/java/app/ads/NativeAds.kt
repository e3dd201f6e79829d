/*
 * Supplies native ad settings and loader builders for list placements. Numeric settings are read
 * from Firebase Remote Config. Placement keys for loaders resolve to unit IDs through AdConfig, in
 * the same way as in the banner and interstitial helpers.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.calteto.core.R

object NativeAds {
    
    /**
     * Gets remote config value for native ads
     */
    fun getNativeAdConfigValue(context: Context, configurationId: String): Int {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        
        // Remote values are read as doubles and truncated, so 2.7 becomes 2; unknown configuration
        // IDs yield 0.
        return when (configurationId) {
            "NATIVE_AD_LIST_AMOUNT_OF_ADS" -> 
                if (AdConfig.shouldShowAds(context)) {
                    remoteConfig.getDouble("NATIVE_AD_LIST_AMOUNT_OF_ADS").toInt()
                } else {
                    0
                }
            "NATIVE_AD_LIST_DATA_BETWEEN_ADS" -> 
                remoteConfig.getDouble("NATIVE_AD_LIST_DATA_BETWEEN_ADS").toInt()
            "NATIVE_AD_LIST_INITIAL_INDEX" -> 
                remoteConfig.getDouble("NATIVE_AD_LIST_INITIAL_INDEX").toInt()
            "NATIVE_AD_EXTENDED_LIST_DATA_BETWEEN_ADS" -> 
                remoteConfig.getDouble("NATIVE_AD_EXTENDED_LIST_DATA_BETWEEN_ADS").toInt()
            else -> 0
        }
    }
    
    /**
     * Creates an AdLoader builder for native ads
     */
    fun createNativeAdLoader(context: Context, adId: String): AdLoader.Builder {
        val adUnitId = when (adId) {
            "NATIVE_RECENT_RADIO_LIST" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.narr))
            "NATIVE_RADIO_LIST" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.natr))
            "NATIVE_FAVORITE_RADIO_LIST" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.nafl))
            "NATIVE_FILTER_RESULT" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.nafr))
            "NATIVE_EPISODE_LIST" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.nael))
            "NATIVE_PODCAST_FAVORITE_LIST" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.npfl))
            else -> ""
        }
        
        // Only the builder is returned, so the caller still has to register the native ad handlers
        // and call build before loading.
        return AdLoader.Builder(context, adUnitId)
    }
}
