package com.calteto.core.ui.podcastplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.playback.PlaybackConnection
import app.player.viewmodel.PlayerViewModel
import kotlin.math.floor

class PodcastPlayerActivityViewModel(
    context: Context,
    override val mediaSessionConnection: PlaybackConnection,
) : PlayerViewModel(context, mediaSessionConnection) {

    /**
     * Bound to the main looper, so every progress update runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var active = true

    private val mutableTrackInfo = MutableLiveData<PodcastTrackInfo>()
    val trackInfo = mutableTrackInfo as LiveData<PodcastTrackInfo>

    /**
     * This function places a runnable on the UI thread that will run after the delay timeout
     */
    private fun scheduleProgressUpdate(): Boolean {
        return handler.postDelayed(
            {
                updateProgress()
            },
            CARD_UPDATE_INTERVAL
        )
    }

    /**
     * This is the main function that will be run by the handler. It does the following:
     * - posts the current progress value into an observable variable
     * - checks if it needs to continue running and schedules a new call if so
     */
    private fun updateProgress() {
        playbackState.value?.let { playbackState ->

            val currentTrackPosition =
                if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                    // Get the time elapsed from the last update to the playbackState and multiply by the playback speed to account for speed
                    val timeElapsedSinceLastUpdate =
                        (SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime) *
                                playbackState.playbackSpeed
                    // Position extrapolated from the last reported state, e.g. position 10000
                    // updated 600 ms ago at speed 1.5 gives 10900 ms.
                    playbackState.position + timeElapsedSinceLastUpdate
                } else {
                    playbackState.position
                }.toLong()

            // Skips posting when the position hasn't changed, so a paused track doesn't wake
            // observers every 300 ms.
            if (mutableTrackInfo.value?.currentTrackPosition != currentTrackPosition) {
                // Nothing is posted until metadata is available; the duration comes from the
                // metadata's duration key.
                metadata.value?.let { metadata ->
                    mutableTrackInfo.postValue(
                        PodcastTrackInfo(
                            currentTrackPosition,
                            metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                        )
                    )
                }
            }
        }

        // Rescheduling stops once onCleared sets active to false; a callback already posted still
        // runs one final time.
        if (active) {
            scheduleProgressUpdate()
        }
    }

    data class PodcastTrackInfo(val currentTrackPosition: Long, val duration: Long) {
        companion object {
            // Formats a position in milliseconds as mm:ss, or hh:mm:ss from one hour on
            fun formatPosition(position: Long): String {
                // Zero and negative positions both display as 00:00.
                if (position <= 0) {
                    return "00:00"
                }

                // Example: 3725000 ms gives 3725 s, so 1 hour, 2 minutes, 5 seconds, formatted as
                // 01:02:05.
                var seconds = floor(position / 1e3).toInt()
                var minutes = seconds / 60
                val hours = minutes / 60
                seconds %= 60
                minutes %= 60

                return if (hours > 0) {
                    String.format("%02d:%02d:%02d", hours, minutes, seconds)
                } else {
                    String.format("%02d:%02d", minutes, seconds)
                }
            }
        }
    }


    init {
        // Post the current progress to be the default value in case the progress changes
        mutableTrackInfo.postValue(
            PodcastTrackInfo(0, 0)
        )

        // Schedule the repeating job to continue as long as the activity viewModel lives
        if (active) {
            scheduleProgressUpdate()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The handler callback checks this flag before rescheduling itself.
        active = false
    }

    companion object {
        private const val CARD_UPDATE_INTERVAL: Long = 300
    }
}
