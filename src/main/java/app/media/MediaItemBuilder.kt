/*
 * Turns domain Radio and Episode objects into MediaItem values and produces square 150-pixel
 * artwork bitmaps for them. Both create methods attach a back-stack PendingIntent for opening the
 * player and a separate one for sharing. Radio items also get their stream URLs ordered by the
 * stored quality preference. loadBitmap picks the artwork source by media type: radio images are
 * drawable resource names, while podcast images are loaded through Glide on the IO dispatcher.
 */
package app.media

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build
import androidx.core.content.ContextCompat
import com.calteto.core.R
import com.bumptech.glide.Glide
import app.helpers.AppPreferences
import app.helpers.NavigationIntents
import app.helpers.RadioDisplay
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Radio
import com.calteto.core.domain.Stream
import com.calteto.core.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MediaItemBuilder {
    /**
     * FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
     */
    private val PENDING_INTENT_FLAGS =
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else
            PendingIntent.FLAG_UPDATE_CURRENT

    // The sort direction by quality depends on the user's quality preference.
    private fun compareStreams(context: Context, stream: Stream, stream2: Stream) =
        when (AppPreferences.getStreamQuality(context)) {
            // When the preference is 3, higher quality sorts first, so qualities 1, 3, 2 become 3,
            // 2, 1. Any other value sorts ascending, giving 1, 2, 3. Returning 0 on ties leaves
            // equal qualities in their original order.
            3 -> if (stream.quality <= stream2.quality) (if (stream.quality < stream2.quality) 1 else 0) else -1
            else -> if (stream.quality >= stream2.quality) (if (stream.quality > stream2.quality) 1 else 0) else -1
        }

    private suspend fun loadArtwork(context: Context, mediaItem: MediaItem?) =
        withContext(Dispatchers.IO) {
            try {
                // submit().get() blocks until Glide finishes, which is why this runs on the IO
                // dispatcher. Any exception from the load yields null instead of propagating.
                Glide.with(context).asBitmap()
                    .load(mediaItem?.image)
                    .submit(150, 150)
                    .get()
            } catch (e: Exception) {
                null
            }
        }

    private fun loadDrawableBitmap(context: Context, mediaItem: MediaItem?): Bitmap? {
        // getIdentifier returns 0 when no drawable with that name exists in this package, which
        // selects the fallback branch.
        val resourceId = context.resources.getIdentifier(mediaItem?.image, "drawable", context.packageName)

        return if (resourceId != 0) {
            val original = BitmapFactory.decodeResource(context.resources, resourceId)
            // -1 as an ARGB int is opaque white, which shows wherever the scaled resource image
            // does not fill the square.
            fitBitmap(original, -1, width = 150)
        } else {
            ContextCompat.getDrawable(context, R.drawable.fallbackArtwork)?.let {
                val bitmap = Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)

                it.setBounds(0, 0, canvas.width, canvas.height)
                it.draw(canvas)

                fitBitmap(bitmap,
                    RadioDisplay.getLetterColor(context, mediaItem?.title?.get(0) ?: return null),
                    width = 150)
            }
        }
    }

    private fun fitBitmap(original: Bitmap, backgroundColor: Int, width: Int, height: Int = width): Bitmap {
        // Scales to the target width and centers vertically. A 300x200 source fitted into 150x150
        // gets scale 0.5 and scaled height 100, so top is (150 - 100) / 2 = 25, leaving 25-pixel
        // background bands above and below.
        val scale = width / original.width.toFloat()
        val top = (height - (original.height * scale)) / 2
        val matrix = Matrix().also {
            it.postTranslate(0f, top)
            // preScale makes the scaling apply before the translation, so top is measured in
            // output pixels.
            it.preScale(scale, scale)
        }
        val paint = Paint().apply { isFilterBitmap = true }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        canvas.drawColor(backgroundColor)
        canvas.drawBitmap(original, matrix, paint)

        return bitmap
    }

    fun createPodcastItem(context: Context, episode: Episode): MediaItem {
        // An empty episode image falls back to the podcast's artworkUrl100.
        val image = if (episode.image.isNotEmpty()) episode.image else episode.podcast.artworkUrl100
        val pendingIntentFlags = PENDING_INTENT_FLAGS
        val intents =
            arrayOf(Intent(context, HomeActivity::class.java),
                NavigationIntents.createTalleRexIntent(context, episode.podcast),
                NavigationIntents.createPodcastPlayerIntent(context, episode))
        // The back stack is home, then the intent built from the podcast, then the episode player.
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching existing PendingIntent gets its
        // extras replaced.
        val actionPendingIntent =
            TaskStackBuilder.create(context)
            .addNextIntent(intents[0])
            .addNextIntent(intents[1])
            .addNextIntent(intents[2])
            .getPendingIntent(0, pendingIntentFlags)
        val shareText = "${context.getString(R.string.sharePrefix)} " +
                "${episode.podcast.collectionName} - ${episode.title}."
        // Request code 1000 keeps the share PendingIntent distinct from the action one, which uses
        // 0.
        val sharePendingIntent =
            PendingIntent.getActivity(context,
                1000, NavigationIntents.createShareIntent(context, shareText),
                pendingIntentFlags)

        return MediaItem(episode.id,
            MediaType.PODCAST, episode.title,
            episode.podcast.collectionName, mutableListOf(episode.url), image,
            actionPendingIntent, sharePendingIntent)
    }

    fun createRadioItem(context: Context, radio: Radio): MediaItem {
        // Ordering follows compareStreams, so the first URL is the preferred quality.
        val urls = radio.streams.sortedWith { stream, stream2 -> compareStreams(context, stream, stream2) }.map { it.url }
        val pendingIntentFlags = PENDING_INTENT_FLAGS
        val actionPendingIntent = TaskStackBuilder.create(context)
            .addParentStack(HomeActivity::class.java)
            .addNextIntentWithParentStack(NavigationIntents.createRadioPlayerIntent(context, radio))
            .getPendingIntent(0, pendingIntentFlags)
        val shareText = "${context.getString(R.string.sharePrefix)} ${radio.title}."
        val sharePendingIntent =
            PendingIntent.getActivity(context,
                1000, NavigationIntents.createShareIntent(context, shareText),
                pendingIntentFlags)

        return MediaItem(radio.id, MediaType.RADIO,
            radio.title, radio.description, urls,
            radio.image, actionPendingIntent, sharePendingIntent)
    }

    suspend fun loadBitmap(context: Context, mediaItem: MediaItem?): Bitmap? =
        when (mediaItem?.type) {
            MediaType.RADIO -> loadDrawableBitmap(context, mediaItem)
            MediaType.PODCAST -> loadArtwork(context, mediaItem)
            else -> null
        }

}
