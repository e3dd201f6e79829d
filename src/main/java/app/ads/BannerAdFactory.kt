/*
 * Builds a banner AdView for one of two named placements. The placement key is mapped to a unit
 * suffix stored in resources, AdConfig turns it into a full unit ID, and an ad is requested
 * straight away. Premium users get null instead of a view.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.calteto.core.R

object BannerAdFactory {
    
    /**
     * Creates a configured AdView for banner ads
     */
    fun createBannerAd(context: Context, adId: String, adSize: AdSize): AdView? {
        // Check if ads should be shown
        if (!AdConfig.shouldShowAds(context)) {
            return null
        }
        
        val adUnitId = when (adId) {
            "BANNER_PODCAST_PLAYER" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.bpp))
            "BANNER_RADIO_PLAYER" -> 
                AdConfig.formatAdUnitId(context.getString(R.string.brp))
            else -> ""
        }
        
        // The request is sent inside apply, so the view is already loading an ad when it is
        // returned.
        return AdView(context).apply {
            setAdSize(adSize)
            setAdUnitId(adUnitId)
            val adRequest = AdRequest.Builder().build()
            loadAd(adRequest)
        }
    }
}
