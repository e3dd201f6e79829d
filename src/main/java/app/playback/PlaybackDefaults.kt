/*
 * Shared placeholders posted before a connection exists and whenever the session callback reports
 * a null playback state or null metadata.
 */
package app.playback

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * STATE_NONE at position 0 with playback speed 0.
 */
val EMPTY_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat
    .Builder()
    .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
    .build()


val NOTHING_PLAYING: MediaMetadataCompat = MediaMetadataCompat
    .Builder()
    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
    .build()

fun getEmptyPlaybackState(): PlaybackStateCompat = EMPTY_PLAYBACK_STATE

fun getEmptyMetadata(): MediaMetadataCompat = NOTHING_PLAYING
