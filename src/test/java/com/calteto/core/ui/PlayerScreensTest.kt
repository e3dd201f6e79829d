/*
 * Drives the player screens and checks what reaches the media service and the database. The radio
 * player is opened with a radio loaded from the seeded database, and the podcast player through a
 * podcast's episode list. The mini player is opened from a player state stored before the home
 * screen starts. Playback tests have their streams served by StandInServer and watch the states
 * the playback LiveData reports; the podcast test also seeks, times the seek and opens the episode
 * details.
 */
package com.calteto.core.ui

import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import android.os.SystemClock
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaItem
import app.podcast.RadioRepository
import app.radio.mapper.PodcastMapper
import com.calteto.core.DeviceHost
import com.calteto.core.DeviceHost.rowAt
import com.calteto.core.DeviceHost.texts
import com.calteto.core.R
import com.calteto.core.ui.episodedetails.EpisodeDetailsActivity
import com.calteto.core.ui.home.HomeActivity
import com.calteto.core.ui.podcastplayer.PodcastPlayerActivity
import com.calteto.core.ui.tallerex.TalleRexActivity
import com.calteto.core.ui.radioplayer.RadioPlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PlayerScreensTest {

    private val service = DeviceHost.boot()
    private val app = DeviceHost.app()
    private val database = DeviceHost.database()

    private fun radioPlayer(id: Long): RadioPlayerActivity {
        DeviceHost.seeded()
        // The radio comes from RadioRepository under runBlocking inside DeviceHost.inBackground
        // and goes into the intent as INTENT_DOMAIN_RADIO_PLAYER, the extra the player screen is
        // opened with.
        val radio = DeviceHost.inBackground { runBlocking { RadioRepository(database.radioExtendedDao()).getRadio(id) } }
        val intent = Intent(app, RadioPlayerActivity::class.java).putExtra("INTENT_DOMAIN_RADIO_PLAYER", radio)
        return Robolectric.buildActivity(RadioPlayerActivity::class.java, intent).setup().get()
    }

    @Test
    fun theRadioPlayersPlayButtonSendsTheRadioToTheServiceWhichPlaysIt() {
        StandInServer.start().use {
            // The decoder and the server are set up before the screen is built, and the transport
            // controls are waited for because the click below must send a custom action.
            DeviceHost.installPcmDecoder()
            val player = radioPlayer(1)
            DeviceHost.waitUntil { app.mediaSessionConnection.transportControls != null }

            player.findViewById<View>(R.id.playButton).performClick()
            // The click is checked through the arguments last sent: they must carry radio 1, the
            // radio the screen was opened with.
            assertEquals(1L, DeviceHost.controls().customActionArgs!!.getParcelable<MediaItem>("INTENT_MEDIA_ITEM")!!.id)
            DeviceHost.deliverControls(service)

            // Every state the screen is told of: a short stream can end between two looks.
            val states = mutableListOf<Int>()
            // observeForever delivers the LiveData's current value at once when it has one, so a
            // PLAYING reached before this line is still recorded; the observer is never removed.
            app.mediaSessionConnection.playbackState.observeForever { states.add(it.state) }
            DeviceHost.waitUntil { PlaybackStateCompat.STATE_PLAYING in states }
        }
    }

    @Test
    fun theRadioPlayersFavouriteButtonStoresTheFavourite() {
        val player = radioPlayer(5)

        // The check waits for radio 5's row to read true; null, meaning no row yet, does not
        // count.
        player.findViewById<View>(R.id.favoriteButton).performClick()

        DeviceHost.waitUntil { DeviceHost.inBackground { database.radioActionDao().getByRadioId(5)?.isFavorite } == true }
    }

    @Test
    fun anEpisodeOpensThePodcastPlayerWhichPlaysItSeeksShowsProgressAndItsDetails() {
        // Podcast 1 is read with !! below, so it must exist after this seeding.
        DeviceHost.seeded("PodcastSyncWorker")
        StandInServer.start().use {
            DeviceHost.installPcmDecoder()
            val podcast = DeviceHost.inBackground { runBlocking { PodcastMapper.toPodcast(database.podcastDao().getById(1)!!) } }
            // The episode list is opened with the mapped podcast as INTENT_DOMAIN_PODCAST; a tap
            // on its first row starts the player, whose intent is then taken with
            // nextStartedActivity.
            val details = Robolectric.buildActivity(TalleRexActivity::class.java, Intent(app, TalleRexActivity::class.java).putExtra("INTENT_DOMAIN_PODCAST", podcast)).setup().get()
            details.findViewById<RecyclerView>(R.id.list).rowAt(0).performClick()
            val opened = shadowOf(details).nextStartedActivity
            val player = Robolectric.buildActivity(PodcastPlayerActivity::class.java, opened).setup().get()
            DeviceHost.waitUntil { app.mediaSessionConnection.transportControls != null }

            player.findViewById<View>(R.id.buttonPlay).performClick()
            DeviceHost.deliverControls(service)
            val duration = player.findViewById<TextView>(R.id.textDuration)
            // The duration text must read 00:02 before the seek is tried.
            DeviceHost.waitUntil { duration.text == "00:02" }

            val seekBar = player.findViewById<SeekBar>(R.id.seekBar)
            // The time is taken before the seek, so the assertion below measures from the seek to
            // the screen's update.
            val seekedAt = SystemClock.elapsedRealtime()
            seekBar.progress = 1500
            // Setting progress from code does not call onStopTrackingTouch, which normally follows
            // a user's drag, so the listener is called by hand.
            shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
            DeviceHost.deliverControls(service)
            // The clock text and the bar must both show the new position, and the bar may already
            // be past 1500.
            DeviceHost.waitUntil { player.findViewById<TextView>(R.id.textCurrentTime).text == "00:01" && seekBar.progress >= 1500 }
            // Sooner than playing on from the start would have got there.
            assertTrue(SystemClock.elapsedRealtime() - seekedAt < 1000)

            player.findViewById<View>(R.id.buttonDetails).performClick()
            val episodeDetails = Robolectric.buildActivity(EpisodeDetailsActivity::class.java, shadowOf(player).nextStartedActivity).setup().get()
            // Each text is trimmed before matching, so leading or trailing whitespace in a view
            // does not break the comparison.
            val shown = episodeDetails.findViewById<View>(R.id.main).texts().map { it.trim() }
            assertTrue(shown.containsAll(listOf("Cold brew", "Morning Cup", "25m", "Cold brew: an episode of Morning Cup. Its feed")))
            // The description's own link stays a link.
            val description = episodeDetails.findViewById<TextView>(R.id.description_tv).text as Spanned
            // getSpans over the whole text must find exactly one URLSpan, with the feed's URL.
            assertEquals(listOf("http://127.0.0.1:8765/feeds/podcast1.xml"), description.getSpans(0, description.length, URLSpan::class.java).map { it.url })
        }
    }

    @Test
    fun theMiniPlayerShowsWhatPlaysAndOpensItsPlayer() {
        // The keys go into the default preferences file, named after the package plus
        // _preferences, before the home screen is built, so the screen starts with radio 3 of type
        // RADIO as its stored player state; apply() updates the in-memory preferences at once.
        app.getSharedPreferences(app.packageName + "_preferences", 0).edit()
            .putLong("PLAYER_STATE_MANAGER_KEY_ID", 3).putString("PLAYER_STATE_MANAGER_KEY_TYPE", "RADIO").apply()
        DeviceHost.seeded()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        val mini = home.findViewById<View>(R.id.mini_player_container)
        // The mini player must be both shown and bound to radio 3's name.
        DeviceHost.waitUntil { mini.isShown && mini.texts().contains("Metro Rock") }
        mini.performClick()

        // peekNextStartedActivity leaves the intent in place, so the wait does not use it up
        // before the next line takes it.
        DeviceHost.waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        val started = shadowOf(home).nextStartedActivity
        assertEquals(RadioPlayerActivity::class.java.name, started.component!!.className)
    }
}
