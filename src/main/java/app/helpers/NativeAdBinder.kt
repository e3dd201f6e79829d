package app.helpers

import android.content.Context
import android.widget.ImageView
import com.google.android.gms.ads.nativead.NativeAd
import com.bumptech.glide.Glide as ImageLoader
import com.bumptech.glide.request.RequestOptions as ImageOptions

object NativeAdBinder {

    /**
     * Returns true if an image was set or a load was started, false when the ad has neither a
     * drawable nor a URI.
     */
    fun bindAdImage(context: Context, adImageView: ImageView, nativeAd: NativeAd): Boolean {
        val drawable = nativeAd.icon?.drawable
        if (drawable != null) {
            adImageView.setImageDrawable(drawable)
            return true
        }
        // No ready drawable: load the icon from its URI instead
        val uri = nativeAd.icon?.uri
        if (uri != null) {
            // The load is asynchronous, so true here means only that the load was started.
            ImageLoader.with(context)!!
                .load(uri)
                .apply(ImageOptions())
                .into(adImageView)
            return true
        }
        return false
    }
}
