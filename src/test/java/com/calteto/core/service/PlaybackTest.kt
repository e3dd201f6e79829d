/*
 * Drives the app's MediaService through its media session. Each test prepares a media item with a
 * custom action, has its stream served by StandInServer, and watches the playback states and
 * metadata the session publishes. Pauses and resumes are started the way the service's own parts
 * start them: through transport controls taken by reflection from its audio focus handling, its
 * noisy-audio receiver and its network monitor. The state list is filled by a controller callback
 * registered when the test instance is built, so each check sees every state reported, not just
 * the latest. The last test asks the service directly which browsers get the root.
 */
package com.calteto.core.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.media.MediaItem
import app.media.MediaType
import com.google.android.exoplayer2.Player
import com.calteto.core.DeviceHost
import com.calteto.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
    /**
     * Built from the booted service's session token, and declared before states and artists, whose
     * initializers register callbacks on it; property initializers run in declaration order.
     */
    private val session = MediaControllerCompat(app, service.sessionToken!!)

    /**
     * Every item has id 7 and the title "Radio Sunrise"; only the type and the stream URLs vary
     * between tests.
     */
    private fun item(type: MediaType, urls: List<String>) =
        MediaItem(7L, type, "Radio Sunrise", "Austin · 101.5 FM", urls, "", null, null)

    private fun prepare(item: MediaItem) {
        DeviceHost.installPcmDecoder()
        // The connection's transportControls can be null, so the code waits for them before the !!
        // on the next line.
        DeviceHost.waitUntil { app.mediaSessionConnection.transportControls != null }
        // The item travels as the INTENT_MEDIA_ITEM parcelable of PREPARE_ACTION, the same action
        // the screens send, and DeviceHost.deliverControls is then called with the service.
        app.mediaSessionConnection.transportControls!!.sendCustomAction("PREPARE_ACTION", Bundle().apply { putParcelable("INTENT_MEDIA_ITEM", item) })
        DeviceHost.deliverControls(service)
    }

    /** Every state the session passes through: a short stream can end between two looks. */
    private val states = mutableListOf<Int>().also { seen ->
        session.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                // A null state is skipped; states are kept in arrival order, duplicates included.
                state?.let { seen.add(it.state) }
            }
        })
    }

    private val artists = mutableListOf<String?>().also { seen ->
        session.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                // A null metadata adds a null artist, so the list keeps one entry per metadata
                // change.
                seen.add(metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
            }
        })
    }

    /**
     * Passes once the state has been seen at any point since the list was last cleared, even if
     * the session has since moved on.
     */
    private fun reached(state: Int) = DeviceHost.waitUntil { state in states }

    @Test
    fun aRadioWhosePlaylistIsOnTheServerPlays() {
        StandInServer.start().use {
            // Here the item's only URL is a .pls playlist on the server, not an audio file.
            prepare(item(MediaType.RADIO, listOf("http://127.0.0.1:8765/streams/radio1.pls")))

            reached(PlaybackStateCompat.STATE_PLAYING)
            // The artist is checked against every metadata seen so far, while the title is read
            // from the current metadata and must still be the item's title.
            DeviceHost.waitUntil { "Stand-in server - tone.wav" in artists }
            assertEquals("Radio Sunrise", session.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
            // Playing must put the service in the foreground; single() also requires exactly one
            // posted notification, and its title must be the item's.
            assertNotNull(shadowOf(service).lastForegroundNotification)
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
            assertEquals("Radio Sunrise", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        }
    }

    @Test
    fun aPodcastPausesAtItsPositionSeeksAndResumesThere() {
        StandInServer.start().use {
            prepare(item(MediaType.PODCAST, listOf("http://127.0.0.1:8765/episodes/tone.wav")))
            reached(PlaybackStateCompat.STATE_PLAYING)
            // Waiting for at least 200 ms of progress gives the pause a position above zero to
            // keep.
            DeviceHost.waitUntil { session.playbackState.position >= 200 }
            val controls = app.mediaSessionConnection.transportControls!!

            controls.pause()
            DeviceHost.deliverControls(service)
            reached(PlaybackStateCompat.STATE_PAUSED)
            assertTrue(session.playbackState.position > 0)

            // The seek is made while paused, so the checks below see the position move without
            // playback starting.
            controls.seekTo(1500)
            DeviceHost.deliverControls(service)
            DeviceHost.idle()
            assertEquals(PlaybackStateCompat.STATE_PAUSED, session.playbackState.state)
            assertEquals(1500L, session.playbackState.position)
            // The player resumes only once it has loaded the new position, as it is written to.
            DeviceHost.waitUntil { exoPlayer().playbackState == Player.STATE_READY }

            // Clearing drops the PLAYING and PAUSED states seen so far, so the list checked below
            // holds only what followed play(); exactly [PLAYING] means no other state came in
            // between.
            states.clear()
            controls.play()
            DeviceHost.deliverControls(service)
            reached(PlaybackStateCompat.STATE_PLAYING)
            // Resumed where it was, not loaded again from the start.
            assertEquals(listOf(PlaybackStateCompat.STATE_PLAYING), states)
            // At least 1500 and not exactly 1500, because playback may already have moved past the
            // seek point.
            assertTrue(session.playbackState.position >= 1500)
        }
    }

    @Test
    fun aRadioStoppedAndPlayedAgainRunsInTheForegroundAgain() {
        StandInServer.start().use {
            prepare(item(MediaType.RADIO, listOf("http://127.0.0.1:8765/streams/tone.wav")))
            reached(PlaybackStateCompat.STATE_PLAYING)
            val controls = app.mediaSessionConnection.transportControls!!

            // Played again before the service hears of the stop, so a notification still builds.
            controls.stop()
            DeviceHost.deliverControls(service)
            controls.play()
            DeviceHost.deliverControls(service)
            // The list is cleared only after play() has been delivered, so reached() needs a
            // PLAYING reported after this point.
            states.clear()
            reached(PlaybackStateCompat.STATE_PLAYING)

            // The shadow reports whether the service's foreground was stopped; after the stop and
            // the replay it must read false.
            assertFalse(shadowOf(service).isForegroundStopped)
        }
    }

    @Test
    fun aLostAudioFocusPausesAndItsReturnResumes() {
        StandInServer.start().use {
            prepare(item(MediaType.PODCAST, listOf("http://127.0.0.1:8765/episodes/tone.wav")))
            reached(PlaybackStateCompat.STATE_PLAYING)
            // The listener comes from the last AudioFocusRequest the shadow AudioManager recorded
            // by the time playback reached PLAYING.
            val focus = shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener

            // A transient loss must pause and the later gain must resume. Both go out through the
            // audio focus part's own controller, whose field is named mediaController, not
            // controller.
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
            DeviceHost.deliverControls(service, controlsOf("audioFocusManager", "mediaController"))
            reached(PlaybackStateCompat.STATE_PAUSED)

            states.clear()
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
            DeviceHost.deliverControls(service, controlsOf("audioFocusManager", "mediaController"))
            reached(PlaybackStateCompat.STATE_PLAYING)
        }
    }

    @Test
    fun aDeadFirstStreamFailsOverToTheNext() {
        StandInServer.start().use {
            // Two URLs are given in order, the first named missing.mp3; the test asks only that
            // the session reaches PLAYING with that URL in front.
            prepare(item(MediaType.RADIO, listOf("http://127.0.0.1:8765/streams/missing.mp3", "http://127.0.0.1:8765/streams/tone.wav")))

            reached(PlaybackStateCompat.STATE_PLAYING)
        }
    }

    @Test
    fun becomingNoisyPausesWhenTheSettingIsOn() {
        StandInServer.start().use {
            prepare(item(MediaType.RADIO, listOf("http://127.0.0.1:8765/streams/tone.wav")))
            reached(PlaybackStateCompat.STATE_PLAYING)

            // The noisy broadcast goes through the app context, and the pause then goes out
            // through the noisy-audio receiver's own controller.
            app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            DeviceHost.idle()
            DeviceHost.deliverControls(service, controlsOf("becomingNoisyReceiver"))

            reached(PlaybackStateCompat.STATE_PAUSED)
        }
    }

    private fun exoPlayer(): Player {
        // Both steps read private fields by name: MediaService's player, then that object's own
        // player field, cast to the ExoPlayer Player. Renaming either field makes getDeclaredField
        // throw NoSuchFieldException.
        val controller = MediaService::class.java.getDeclaredField("player").apply { isAccessible = true }.get(service)!!
        return controller.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(controller) as Player
    }

    /** The controls a part of the service sends through its own controller of the session. */
    private fun controlsOf(part: String, controller: String = "controller"): MediaControllerCompat.TransportControls {
        // getDeclaredField sees only fields declared on the class itself, so part must be a field
        // of MediaService, and controller a field of that part's own class, not of a superclass.
        val owner = MediaService::class.java.getDeclaredField(part).apply { isAccessible = true }.get(service)!!
        return (owner.javaClass.getDeclaredField(controller).apply { isAccessible = true }.get(owner) as MediaControllerCompat).transportControls
    }

    @Test
    fun aLostNetworkPausesTheRadioAndItsReturnPlaysItAgain() {
        StandInServer.start().use {
            prepare(item(MediaType.RADIO, listOf("http://127.0.0.1:8765/streams/tone.wav")))
            reached(PlaybackStateCompat.STATE_PLAYING)
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            // The !! requires the shadow ConnectivityManager to report a default network.
            val network = connectivity.activeNetwork!!

            // Every registered network callback is told that the same network was lost, and later
            // that it is available again.
            shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
            DeviceHost.deliverControls(service, controlsOf("networkMonitor"))
            reached(PlaybackStateCompat.STATE_PAUSED)

            states.clear()
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
            DeviceHost.deliverControls(service, controlsOf("networkMonitor"))
            reached(PlaybackStateCompat.STATE_PLAYING)
        }
    }

    @Test
    fun aBrowserOnTheAllowListGetsTheRoot() {
        val uid = 12345
        // Only the allowed package is registered for uid 12345, so the package manager can match
        // that uid and package name.
        shadowOf(app.packageManager).setPackagesForUid(uid, "com.google.android.projection.gearhead")

        assertEquals("__ROOT__", service.onGetRoot("com.google.android.projection.gearhead", uid, null).rootId)
        // The same uid under a package name not registered for it gets the empty root, while the
        // app's own package under its own uid gets the full root.
        assertEquals("__EMPTY_ROOT__", service.onGetRoot("com.example.other", uid, null).rootId)
        assertEquals("__ROOT__", service.onGetRoot(app.packageName, android.os.Process.myUid(), null).rootId)
    }
}
