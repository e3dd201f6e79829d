package com.calteto.core.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.media.MediaItem
import app.media.MediaType
import com.calteto.core.DeviceHost
import com.calteto.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {

    private val service = DeviceHost.boot()
    private val app = DeviceHost.app()
    private val session = MediaControllerCompat(app, service.sessionToken!!)

    private fun item(type: MediaType, urls: List<String>) =
        MediaItem(7L, type, "Radio Sunrise", "Austin · 101.5 FM", urls, "", null, null)

    private fun prepare(item: MediaItem) {
        DeviceHost.installPcmDecoder()
        DeviceHost.waitUntil { app.mediaSessionConnection.transportControls != null }
        app.mediaSessionConnection.transportControls!!.sendCustomAction("PREPARE_ACTION", Bundle().apply { putParcelable("INTENT_MEDIA_ITEM", item) })
        DeviceHost.deliverControls(service)
    }

    /** Every state the session passes through: a short stream can end between two looks. */
    private val states = mutableListOf<Int>().also { seen ->
        session.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                state?.let { seen.add(it.state) }
            }
        })
    }

    private val artists = mutableListOf<String?>().also { seen ->
        session.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                seen.add(metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
            }
        })
    }

    private fun reached(state: Int) = DeviceHost.waitUntil { state in states }

    @Test
    fun aRadioWhosePlaylistIsOnTheServerPlays() {
        StandInServer.start().use {
            prepare(item(MediaType.RADIO, listOf("http://127.0.0.1:8765/streams/radio1.pls")))

            reached(PlaybackStateCompat.STATE_PLAYING)
            DeviceHost.waitUntil { "Stand-in server - tone.wav" in artists }
            assertEquals("Radio Sunrise", session.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
            assertTrue(shadowOf(service).isForegroundStopped.not() && shadowOf(service).lastForegroundNotification != null)
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
            assertEquals("Radio Sunrise", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        }
    }

    @Test
    fun aPodcastPausesAtItsPositionSeeksAndResumesThere() {
        StandInServer.start().use {
            prepare(item(MediaType.PODCAST, listOf("http://127.0.0.1:8765/episodes/tone.wav")))
            reached(PlaybackStateCompat.STATE_PLAYING)
            DeviceHost.waitUntil { session.playbackState.position >= 200 }
            val controls = app.mediaSessionConnection.transportControls!!

            controls.pause()
            DeviceHost.deliverControls(service)
            reached(PlaybackStateCompat.STATE_PAUSED)
            assertTrue(session.playbackState.position > 0)

            controls.seekTo(1500)
            DeviceHost.deliverControls(service)
            DeviceHost.idle()
            assertEquals(PlaybackStateCompat.STATE_PAUSED, session.playbackState.state)
            assertEquals(1500L, session.playbackState.position)

            states.clear()
            controls.play()
            DeviceHost.deliverControls(service)
            reached(PlaybackStateCompat.STATE_PLAYING)
            // Resumed where it was, not loaded again from the start.
            assertEquals(listOf(PlaybackStateCompat.STATE_PLAYING), states)
            assertTrue(session.playbackState.position >= 1500)
        }
    }

    @Test
    fun aDeadFirstStreamFailsOverToTheNext() {
        StandInServer.start().use {
            prepare(item(MediaType.RADIO, listOf("http://127.0.0.1:8765/streams/missing.mp3", "http://127.0.0.1:8765/streams/tone.wav")))

            reached(PlaybackStateCompat.STATE_PLAYING)
        }
    }

    @Test
    fun becomingNoisyPausesWhenTheSettingIsOn() {
        prepare(item(MediaType.RADIO, listOf("http://127.0.0.1:8765/streams/tone.wav")))
        reached(PlaybackStateCompat.STATE_BUFFERING)
        // The player reports it plays, as it does once its first audio is out.
        val listener = MediaService::class.java.getDeclaredField("playerListener").apply { isAccessible = true }.get(service)
        listener.javaClass.getMethod("isPlaying").invoke(listener)
        reached(PlaybackStateCompat.STATE_PLAYING)

        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        DeviceHost.idle()
        // The receiver pauses through the service's own controller.
        val receiver = MediaService::class.java.getDeclaredField("mediaItemAdapter").apply { isAccessible = true }.get(service)!!
        val controller = receiver.javaClass.getDeclaredField("controller").apply { isAccessible = true }.get(receiver) as MediaControllerCompat
        DeviceHost.deliverControls(service, controller.transportControls)

        reached(PlaybackStateCompat.STATE_PAUSED)
    }

    @Test
    fun aBrowserOnTheAllowListGetsTheRoot() {
        val uid = 12345
        shadowOf(app.packageManager).setPackagesForUid(uid, "com.google.android.projection.gearhead")

        assertEquals("__ROOT__", service.onGetRoot("com.google.android.projection.gearhead", uid, null).rootId)
        assertEquals("__EMPTY_ROOT__", service.onGetRoot("com.example.other", uid, null).rootId)
        assertEquals("__ROOT__", service.onGetRoot(app.packageName, android.os.Process.myUid(), null).rootId)
    }
}
