package palette

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.palette.graphics.Palette
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A Glide listener that hands the palette of the image loaded from a url to a callback, or null when the
 * image fails to load or has no bitmap.
 */
class PaletteListener private constructor() : RequestListener<Drawable> {

    /**
     * The default is a no-op, so a listener built without intoCallback drops the result.
     */
    private var callback: (Palette?) -> Unit = {}

    fun intoCallback(callback: (Palette?) -> Unit): PaletteListener {
        this.callback = callback
        return this
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        callback(null)
        // Returning false lets Glide go on and set the error drawable on the target.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Only a BitmapDrawable yields a bitmap, and any other drawable is reported as null.
        val bitmap = (resource as? BitmapDrawable)?.bitmap
        if (bitmap == null) {
            callback(null)
        } else {
            // The palette is generated asynchronously, so the callback runs after this method has
            // returned.
            Palette.from(bitmap).generate { callback(it) }
        }
        // Returning false means Glide still sets the drawable on the target, and this listener
        // only observes it.
        return false
    }

    companion object {
        fun with(url: String?) = PaletteListener()
    }
}
