package helpers

import android.support.v4.media.session.MediaSessionCompat
import app.media.MediaItem

object ServiceHelper {
    /** Calls the block only when both the item and the session token are there. */
    fun resolveMediaItem(
        mediaItem: MediaItem?,
        token: MediaSessionCompat.Token?,
        block: (MediaItem, MediaSessionCompat.Token) -> Unit
    ) {
        // When either value is null the block is skipped, and nothing reports it.
        if (mediaItem != null && token != null) {
            block(mediaItem, token)
        }
    }
}
