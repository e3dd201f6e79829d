/*
 * Decides when an interstitial placement may be shown and loads its ad. shouldShowInterstitial
 * combines the premium check with a remotely supplied frequency and a per-placement counter kept
 * in the PREFERENCE_AD_TRACKING preferences. recordInterstitialShown increments that same counter.
 * loadInterstitialAd resolves the placement key to a unit ID and hands the load to the Google
 * Mobile Ads SDK.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calteto.core.R
import com.google.firebase.ktx.Firebase
import app.config.AdFrequencyConfig

object InterstitialAds {
    
    /**
     * Gets the interstitial ad unit ID based on ad type
     */
    private fun getInterstitialAdUnitId(context: Context, adId: String): String? {
        // Unknown placement keys map to null, which loadInterstitialAd reports as false without
        // loading anything.
        return when (adId) {
            "INTERSTITIAL_QUICK_RADIO" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.iqr))
            "INTERSTITIAL_PODCAST_PLAY" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.ipp))
            "INTERSTITIAL_RADIO_ITEM" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.itr))
            "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.irl))
            "INTERSTITIAL_PODCAST_LIST" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.ipl))
            "INTERSTITIAL_EPISODE_LIST" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.iel))
            "INTERSTITIAL_FAVORITE_LIST" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.ifl))
            "INTERSTITIAL_PODCAST_FAVORITE_LIST" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.ipf))
            "INTERSTITIAL_PLAY_BUTTON" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.ipb))
            else -> null
        }
    }
    
    /**
     * Checks if interstitial ad should be shown based on frequency
     */
    fun shouldShowInterstitial(context: Context, adId: String): Boolean {
        // Check if ads should be shown
        if (!AdConfig.shouldShowAds(context)) {
            return false
        }
        
        val frequency = AdFrequencyConfig.getInstance(Firebase).getFrequency(adId).toInt()
        val sharedPreferences = context.getSharedPreferences("PREFERENCE_AD_TRACKING", Context.MODE_PRIVATE)
        // A placement with no stored count reads as 1 here, while recordInterstitialShown starts
        // counting from 0.
        val numberOfTimesUserTriggerInterstitial = sharedPreferences.getLong(adId, 1L)
        
        // A frequency of 0 disables the placement, and short-circuiting keeps the modulo from
        // dividing by zero. Otherwise the ad shows on every multiple of the frequency: with
        // frequency 3, a count of 6 gives true and a count of 7 gives false.
        return frequency != 0 && (numberOfTimesUserTriggerInterstitial % frequency) == 0L
    }
    
    /**
     * Records that an interstitial ad was shown
     */
    fun recordInterstitialShown(context: Context, adId: String) {
        val sharedPreferences = context.getSharedPreferences("PREFERENCE_AD_TRACKING", Context.MODE_PRIVATE)
        val currentCount = sharedPreferences.getLong(adId, 0L)
        // apply() writes asynchronously, so the new count is visible in memory at once but may
        // reach disk later.
        sharedPreferences.edit().putLong(adId, currentCount + 1).apply()
    }
    
    /**
     * Loads an interstitial ad
     */
    fun loadInterstitialAd(context: Context, adId: String, interstitialAdLoadCallback: InterstitialAdLoadCallback): Boolean {
        val adUnitId = getInterstitialAdUnitId(context, adId)
        return if (adUnitId != null) {
            // The loaded ad or the error arrives through the callback; the true returned here only
            // means a request was started.
            InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), interstitialAdLoadCallback)
            true
        } else {
            false
        }
    }
}
