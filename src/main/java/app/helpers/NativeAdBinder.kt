/*
 * Puts a native ad's icon into an ImageView. It prefers a drawable that is already loaded and
 * otherwise starts a Glide load from the icon URI. The Boolean tells the caller whether an icon
 * was set or requested.
 */
package app.helpers

import android.content.Context
import android.widget.ImageView
import com.google.android.gms.ads.nativead.NativeAd
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object NativeAdBinder {

    fun bindAdImage(context: Context, adImageView: ImageView, nativeAd: NativeAd): Boolean {
        val drawable = nativeAd.icon?.drawable
        if (drawable != null) {
            adImageView.setImageDrawable(drawable)
            return true
        }
        // No ready drawable: load the icon from its URI instead
        val uri = nativeAd.icon?.uri
        if (uri != null) {
            Glide.with(context)!!
                .load(uri)
                .apply(RequestOptions())
                .into(adImageView)
            // True here means the load was started, not that it has finished or succeeded.
            return true
        }
        // Reached when the ad has no icon, or its icon has neither a drawable nor a URI.
        return false
    }
}
