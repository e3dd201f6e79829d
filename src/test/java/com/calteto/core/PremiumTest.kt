/*
 * Checks the paid features end to end on a Robolectric device: the car mode menu item on the home
 * screen, the paywall shown without premium, the car mode screens that send a radio or a podcast
 * episode to playback, and a push message turned into a notification. The fields call
 * DeviceHost.boot() and DeviceHost.app() once per test, because JUnit builds a new instance of the
 * class for each test. Playback requests are checked by reading customAction and customActionArgs
 * from DeviceHost.controls(), not by listening for audio.
 */
package com.calteto.core

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.helpers.PreferenceStore
import app.media.MediaItem
import app.radio.mapper.PodcastMapper
import com.calteto.core.DeviceHost.rowAt
import com.calteto.core.DeviceHost.texts
import com.calteto.core.domain.Episode
import com.calteto.core.service.MessagingService
import com.calteto.core.ui.carmode.CarModeActivity
import com.calteto.core.ui.carmode.episode.CarModeEpisodeActivity
import com.calteto.core.ui.carmode.popular.CarModePopularActivity
import com.calteto.core.ui.home.HomeActivity
import com.calteto.core.ui.paywall.PaywallActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    private val service = DeviceHost.boot()
    private val app = DeviceHost.app()

    @Test
    fun withoutPremiumCarModeLeadsToThePaywallWhereNothingIsBought() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        // Calls the activity's own item handler with a RoboMenuItem carrying the car mode id, so
        // no options menu has to be inflated.
        home.onOptionsItemSelected(RoboMenuItem(R.id.action_car_mode))

        // nextStartedActivity hands over and removes the intent the home screen started, and the
        // paywall is built from that same intent, as the app would open it.
        val started = shadowOf(home).nextStartedActivity
        assertEquals(PaywallActivity::class.java.name, started.component!!.className)
        val paywall = Robolectric.buildActivity(PaywallActivity::class.java, started).setup().get()
        // The condition is that the price text is no longer empty, so the assertion below does not
        // read it before it has been filled in.
        DeviceHost.waitUntil { paywall.findViewById<TextView>(R.id.priceText).text.isNotEmpty() }
        // With nothing to buy, the paywall must show the unavailable string, keep the buy button
        // disabled and leave the premium flag off.
        assertEquals(app.getString(R.string.premium_unavailable), paywall.findViewById<TextView>(R.id.priceText).text)
        assertFalse(paywall.findViewById<Button>(R.id.buyButton).isEnabled)
        assertFalse(PreferenceStore.isPremium(app))
    }

    @Test
    fun withPremiumCarModePlaysAPopularRadioAndAPodcastsEpisode() {
        // Podcast 1 is read from the database further down with !!, so it must exist after this
        // seeding.
        DeviceHost.seeded("PodcastSyncWorker")
        // Premium is set before the home screen is built, so the same menu item now has to start
        // CarModeActivity instead of the paywall.
        PreferenceStore.setPremium(app, true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.onOptionsItemSelected(RoboMenuItem(R.id.action_car_mode))
        assertEquals(CarModeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        val popular = Robolectric.buildActivity(CarModePopularActivity::class.java).setup().get()
        val radios = popular.findViewById<RecyclerView>(R.id.radioRecyclerView)
        DeviceHost.waitUntil { radios.rowAt(0).texts().contains("Radio Sunrise") }
        // A tap on the first row must send PREPARE_ACTION with radio 1 as INTENT_MEDIA_ITEM, and
        // the screen must finish itself afterwards.
        radios.rowAt(0).performClick()
        assertEquals("PREPARE_ACTION", DeviceHost.controls().customAction)
        assertEquals(1L, DeviceHost.controls().customActionArgs!!.getParcelable<MediaItem>("INTENT_MEDIA_ITEM")!!.id)
        assertTrue(popular.isFinishing)

        // use closes StandInServer when the block ends, even if a check inside it fails.
        StandInServer.start().use {
            // The DAO lookup runs under runBlocking inside DeviceHost.inBackground, and the !!
            // fails the test if podcast 1 is missing.
            val podcast = DeviceHost.inBackground { kotlinx.coroutines.runBlocking { DeviceHost.database().podcastDao().getById(1)!! } }
            val intent = Intent(app, CarModeEpisodeActivity::class.java).putExtra("INTENT_DOMAIN_PODCAST", PodcastMapper.toPodcast(podcast))
            val episodes = Robolectric.buildActivity(CarModeEpisodeActivity::class.java, intent).setup().get()
            val list = episodes.findViewById<RecyclerView>(R.id.RECYCLER_VIEW)
            DeviceHost.waitUntil { list.rowAt(0).texts().contains("Cold brew") }
            list.rowAt(0).performClick()
        }
        // These arguments are read after the server has closed; they are what the tapped episode
        // row sent, and they must hold a single episode URL.
        val item = DeviceHost.controls().customActionArgs!!.getParcelable<MediaItem>("INTENT_MEDIA_ITEM")!!
        assertEquals("Cold brew", item.title)
        assertEquals(listOf("http://127.0.0.1:8765/episodes/tone.wav"), item.urls)
    }

    @Test
    fun aPushMessageWithANotificationPostsIt() {
        // The service is created through Robolectric and its handler is called directly, without
        // any Firebase delivery.
        val messaging = Robolectric.buildService(MessagingService::class.java).create().get()

        // The gcm.n.title and gcm.n.body keys form the notification part of the RemoteMessage, so
        // the message carries a notification and not only data.
        messaging.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.title", "New episodes")
            putString("gcm.n.body", "Three podcasts have new episodes")
        }))

        // The notification is looked up by the id the service posts it under; getNotification
        // gives null if nothing was posted with that id, and the shadowOf calls below would then
        // fail.
        val notification = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).getNotification(45878)
        assertEquals("New episodes", shadowOf(notification).contentTitle)
        assertEquals("Three podcasts have new episodes", shadowOf(notification).contentText)
    }
}
