/*
 * Shows one loaded NativeAd as a large row that adds a media view to the compact layout's icon,
 * headline, body and call to action. The constructor inflates the NativeAdView once and registers
 * each asset view it finds with it. bindAd hides price and store, fills the texts and icon, sets
 * the ad and reattaches the ad view to the item's container.
 */
package app.ads.nativead

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.calteto.core.R
import app.helpers.NativeAdBinder

class ExtendedNativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val context: Context
    private val adContainer: ViewGroup
    private val adView: NativeAdView
    private val mediaView: MediaView?
    private val iconView: ImageView?
    private val priceView: View?
    private val storeView: View?
    private val headlineView: TextView?
    private val bodyView: TextView?
    private val callToActionView: Button?
    fun bindAd(nativeAd: NativeAd) {
        if (priceView != null) {
            priceView.visibility = View.GONE
        }
        if (storeView != null) {
            storeView.visibility = View.GONE
        }
        if (headlineView != null) {
            headlineView.visibility = View.VISIBLE
        }
        if (bodyView != null) {
            bodyView.visibility = View.VISIBLE
        }
        // The media view gets a clear background but no content here; it is registered on adView,
        // from which the SDK fills it once the ad is set.
        mediaView?.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        iconView?.setBackgroundColor(ContextCompat.getColor(context, R.color.iconBackground))
        // The icon is visible only when bindAdImage returns true, else GONE so it takes no space.
        iconView?.visibility =
            if (NativeAdBinder.bindAdImage(context,
                    iconView,
                    nativeAd)
            ) View.VISIBLE else View.GONE
        headlineView?.text = nativeAd.headline
        bodyView?.text = nativeAd.body
        callToActionView?.text = nativeAd.callToAction
        adView.nativeAd = nativeAd
        // Removing all views before addView keeps a rebind from adding adView while it still has a
        // parent, which would throw.
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    init {
        context = itemView.context
        adContainer = itemView.findViewById(R.id.extendedAdContainer)
        // With attachToRoot false, inflate returns the NativeAdView itself, so the cast holds; the
        // view joins the container only in bindAd.
        adView =
            LayoutInflater.from(context).inflate(R.layout.extendedNativeAd, adContainer, false) as NativeAdView
        // Registering the media view with adView links the ad's media to it.
        mediaView = adView.findViewById(R.id.adMedia)
        adView.mediaView = mediaView
        iconView = adView.findViewById(R.id.adIcon)
        adView.iconView = iconView
        priceView = adView.findViewById(R.id.adPrice)
        storeView = adView.findViewById(R.id.adStore)
        headlineView = adView.findViewById(R.id.adHeadline)
        adView.headlineView = headlineView
        bodyView = adView.findViewById(R.id.adBody)
        adView.bodyView = bodyView
        callToActionView = adView.findViewById(R.id.adCallToAction)
        adView.callToActionView = callToActionView
    }
}
