/*
 * Shows one loaded NativeAd as a compact row in a RecyclerView list. The constructor inflates a
 * NativeAdView into the item's container once and registers its asset views with it. bindAd fills
 * those views from an ad and attaches the ad view. The holder keeps the same NativeAdView for its
 * whole life, so each rebind only swaps the texts, icon and ad on it.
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
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.calteto.core.R
import app.helpers.NativeAdBinder

class BasicNativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val context: Context
    private val adContainer: ViewGroup
    private val adView: NativeAdView
    /**
     * Each asset view is nullable because findViewById returns null when the layout lacks that ID,
     * and every use goes through a null check.
     */
    private val iconView: ImageView?
    private val priceView: View?
    private val storeView: View?
    private val headlineView: TextView?
    private val bodyView: TextView?
    private val callToActionView: Button?
    fun bindAd(nativeAd: NativeAd) {
        // Price and store are always hidden and never registered with the ad view, while headline
        // and body are always shown.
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
        iconView?.setBackgroundColor(ContextCompat.getColor(context, R.color.iconBackground))
        // The icon is shown only when NativeAdBinder.bindAdImage returns true; otherwise it is
        // removed from the layout with GONE.
        iconView?.visibility =
            if (NativeAdBinder.bindAdImage(context,
                    iconView,
                    nativeAd)
            ) View.VISIBLE else View.GONE
        headlineView?.text = nativeAd.headline
        bodyView?.text = nativeAd.body
        callToActionView?.text = nativeAd.callToAction
        adView.nativeAd = nativeAd
        // Clearing the container first matters on a rebind, because the same adView is added again
        // and addView throws if a view still has a parent.
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    init {
        context = itemView.context
        adContainer = itemView.findViewById(R.id.basicAdContainer)
        // attachToRoot is false so inflate returns the NativeAdView itself rather than the
        // container, which the cast needs; the view is attached only in bindAd.
        adView =
            LayoutInflater.from(context).inflate(R.layout.basicNativeAd, adContainer, false) as NativeAdView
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
