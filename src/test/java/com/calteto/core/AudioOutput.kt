package com.calteto.core

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The device's audio output: a track plays what it was given at its sample rate, on the device's
 * clock, while it plays. Robolectric takes every written frame as played at once, so any audio
 * would end as soon as it is loaded.
 */
@Implements(AudioTrack::class)
class AudioOutput : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    /**
     * These are the frames counted up to the last pause or flush.
     */
    private var played = 0L
    /**
     * -1 means the track is not playing.
     */
    private var playingSince = -1L

    private fun head(): Long {
        // This is the frames played since play(), worked out as ms × rate / 1000. For example, 500
        // ms at 44100 Hz is 22050 frames.
        val running = if (playingSince < 0) 0 else (SystemClock.elapsedRealtime() - playingSince) * track.sampleRate / 1000
        // The result never goes past the written frames, which the shadow reports as the head.
        return minOf(super.getPlaybackHeadPosition().toLong(), played + running)
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int = head().toInt()

    @Implementation
    override fun play() {
        super.play()
        // A repeated play() keeps the first start time.
        if (playingSince < 0) playingSince = SystemClock.elapsedRealtime()
    }

    @Implementation
    protected fun native_pause() {
        // Pausing freezes the frames played so far, and the clock stops adding to them.
        played = head()
        playingSince = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        // After a flush, counting starts again from 0.
        played = 0
    }
}
