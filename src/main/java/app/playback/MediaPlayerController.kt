package app.playback

import a3.o0_2
import android.content.Context
import android.net.Uri
import b1.h1_2
import b1.k1_2
import b1.x0_2
import b1.x1_2
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import d2.i0_2
import z2.t_2
import z2.u_2

class MediaPlayerController {

    private var player: x1_2? = null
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

    /**
     * Only acts in the ready state; in other states the call is ignored and the flag stays
     * unchanged.
     */
    fun pause() {
        // playback state 3: ready
        if (player?.p0() == 3) {
            pausedByUser = true
            player?.A0(false)
        }
    }

    fun resume() {
        if (player?.p0() == 3) {
            player?.A0(true)
        }
    }

    fun stop() {
        if (player?.p0() == 3) {
            pausedByUser = false
            player?.w()
        }
    }

    fun play(context: Context, url: String) {

        // The player is created once and reused across play calls; release() sets it back to null.
        if (player == null) {

            val audioAttributes = d1.d_2
                .b_2()
                .b(2)
                .a()

            player = x1_2.b_2(context).z().apply {

                E0(2)

                f0(PlayerEventListener())

                y0(audioAttributes, false)

                // Stream metadata is routed to handleMetadata so titles reach the listener.
                g0 { metadata ->
                    handleMetadata(metadata)
                }
            }
        }

        val userAgent =
            o0_2.h0(
                context,
                "ExoPlayer"
            )

        val httpFactory =
            u_2.b_2()
                .d(userAgent)
                .c(true)

        val dataSourceProvider =
            t_2(context, httpFactory)

        val uri = Uri.parse(url)

        val mediaItem = x0_2.b(uri)

        // The source type is chosen from the URI; any other type result gives null and nothing is
        // played.
        val mediaSource: d2.a_2? =
            when (o0_2.j0(uri)) {

                0 ->
                    DashMediaSource.Factory(dataSourceProvider)
                        .a(mediaItem)

                1 ->
                    SsMediaSource.Factory(dataSourceProvider)
                        .a(mediaItem)

                2 ->
                    HlsMediaSource.Factory(dataSourceProvider)
                        .a(mediaItem)

                3 ->
                    RtspMediaSource.Factory()
                        .a(mediaItem)

                4 ->
                    i0_2.b_2(dataSourceProvider)
                        .b(mediaItem)

                else -> null
            }

        // An unsupported URI leaves the current playback untouched.
        if (mediaSource != null) {

            player?.z0(mediaSource)

            player?.t0()

            // A fresh play clears the user-pause flag before starting.
            pausedByUser = false

            player?.A0(true)
        }
    }

    fun setVolume(volume: Float) {
        player?.D0(volume)
    }

    fun seekTo(positionMs: Long) {
        player?.v(positionMs)
    }

    fun getPosition(): Long? =
        player?.currentPosition

    fun getDuration(): Long? =
        player?.m0()

    /**
     * Playing means play-when-ready is set and the state is ready; buffering reports false.
     */
    fun isPlaying(): Boolean {
        return player?.n0() == true &&
            player?.p0() == 3
    }

    fun isPausedByUser(): Boolean =
        pausedByUser

    /**
     * Clears the flag and drops the player so the next play builds a new one.
     */
    fun release() {

        pausedByUser = false

        player?.u0()
        player = null
    }

    private fun handleMetadata(metadata: u1.a_2) {

        for (i in 0 until metadata.d()) {
            val entry = metadata.c(i)
            // Only ICY entries carry a title; other metadata types are skipped, as are null
            // titles.
            if (entry is y1.c_2) {
                entry.b?.let {
                    listener?.onIcyInfo(it)
                }
            }
        }
    }

    private inner class PlayerEventListener : k1_2.e_2 {

        override fun m0(isPlaying: Boolean) {
            // Any actual start of playback clears the user-pause flag.
            if (isPlaying) {
                pausedByUser = false
                listener?.isPlaying()
            }
        }

        override fun B(error: h1_2) {
            listener?.onError()
        }

        override fun F(playWhenReady: Boolean, playbackState: Int) {
            // playback state 4: ended
            if (playbackState == 4) {
                listener?.onEnded()
            }
        }
    }
}
