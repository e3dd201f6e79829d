/*
 * Wraps one ExoPlayer that is created on the first play call and reused until release. It chooses
 * a media source from the URL and reports playback start, end, errors and ICY stream titles to one
 * optional listener. pausedByUser records a pause made through pause() and is cleared by stop,
 * release, a new play or any change to playing. pause, resume and stop act only while the player
 * is in STATE_READY, so calls made while buffering or before play are ignored.
 */
package app.playback

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util

class MediaPlayerController {

    private var player: SimpleExoPlayer? = null
    private var pausedByUser = false
    private var listener: PlayerListener? = null

    interface PlayerListener {
        fun isPlaying()
        fun onEnded()
        fun onError()
        fun onIcyInfo(icyInfoTitle: String)
    }

    fun setListener(mediaPlayerListener: PlayerListener?) {
        this.listener = mediaPlayerListener
    }

    fun pause() {
        if (player?.playbackState == Player.STATE_READY) {
            pausedByUser = true
            player?.playWhenReady = false
        }
    }

    fun resume() {
        if (player?.playbackState == Player.STATE_READY) {
            player?.playWhenReady = true
        }
    }

    fun stop() {
        if (player?.playbackState == Player.STATE_READY) {
            pausedByUser = false
            player?.stop()
        }
    }

    /**
     * Builds the player once, with a network wake lock, the event and metadata listeners and music
     * attributes. The false passed to setAudioAttributes leaves audio focus to the caller instead
     * of ExoPlayer.
     */
    fun play(context: Context, url: String) {

        if (player == null) {

            val audioAttributes = AudioAttributes
                .Builder()
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .build()

            player = SimpleExoPlayer.Builder(context).build().apply {

                setWakeMode(C.WAKE_MODE_NETWORK)

                addListener(PlayerEventListener())

                setAudioAttributes(audioAttributes, false)

                addMetadataOutput { metadata ->
                    handleMetadata(metadata)
                }
            }
        }

        val userAgent =
            Util.getUserAgent(
                context,
                "ExoPlayer"
            )

        // Builds a fresh HTTP factory on every call and lets it follow cross-protocol redirects,
        // such as an http stream URL that redirects to https.
        val httpFactory =
            DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setAllowCrossProtocolRedirects(true)

        val dataSourceProvider =
            DefaultDataSourceFactory(context, httpFactory)

        val uri = Uri.parse(url)

        val mediaItem = MediaItem.fromUri(uri)

        // inferContentType reads the URI: a path ending in .m3u8 maps to HLS and .mpd to DASH,
        // while plain audio URLs fall to TYPE_OTHER and get progressive playback. Any other value
        // leaves mediaSource null, and then play does nothing beyond creating the player.
        val mediaSource: MediaSource? =
            when (Util.inferContentType(uri)) {

                C.TYPE_DASH ->
                    DashMediaSource.Factory(dataSourceProvider)
                        .createMediaSource(mediaItem)

                C.TYPE_SS ->
                    SsMediaSource.Factory(dataSourceProvider)
                        .createMediaSource(mediaItem)

                C.TYPE_HLS ->
                    HlsMediaSource.Factory(dataSourceProvider)
                        .createMediaSource(mediaItem)

                // RTSP uses its own transport, so this factory does not take the HTTP data source.
                C.TYPE_RTSP ->
                    RtspMediaSource.Factory()
                        .createMediaSource(mediaItem)

                C.TYPE_OTHER ->
                    ProgressiveMediaSource.Factory(dataSourceProvider)
                        .createMediaSource(mediaItem)

                else -> null
            }

        if (mediaSource != null) {

            player?.setMediaSource(mediaSource)

            player?.prepare()

            pausedByUser = false

            player?.playWhenReady = true
        }
    }

    fun setVolume(volume: Float) {
        player?.volume = volume
    }

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    /**
     * Returns null before the first play or after release. For live streams the duration can be
     * C.TIME_UNSET.
     */
    fun getPosition(): Long? =
        player?.currentPosition

    fun getDuration(): Long? =
        player?.duration

    /**
     * True only when playback is requested and the player is ready; buffering with playWhenReady
     * set counts as not playing.
     */
    fun isPlaying(): Boolean {
        return player?.playWhenReady == true &&
            player?.playbackState == Player.STATE_READY
    }

    fun isPausedByUser(): Boolean =
        pausedByUser

    /**
     * Drops the player so the next play builds a new one with fresh listeners.
     */
    fun release() {

        pausedByUser = false

        player?.release()
        player = null
    }

    /**
     * Only IcyInfo entries with a non-null title reach the listener, one call per entry, so a
     * single metadata batch can give several calls.
     */
    private fun handleMetadata(metadata: Metadata) {

        for (i in 0 until metadata.length()) {
            val entry = metadata.get(i)
            if (entry is IcyInfo) {
                entry.title?.let {
                    listener?.onIcyInfo(it)
                }
            }
        }
    }

    private inner class PlayerEventListener : Player.EventListener {

        /**
         * Any start of playback clears pausedByUser, including one triggered from outside this
         * class.
         */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                pausedByUser = false
                listener?.isPlaying()
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            listener?.onError()
        }

        /**
         * Only STATE_ENDED is forwarded; every other state change is ignored here.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                listener?.onEnded()
            }
        }
    }
}
