/*
 * Covers podcasts from the home tab through the details screen to EpisodeRepository and the
 * formatting of episode durations. Most tests seed the database with the podcast sync, then serve
 * feeds from StandInServer or a MockWebServer whose URL is written into a podcast row. Podcasts
 * are loaded through PodcastDao and PodcastMapper off the main thread and passed to
 * TalleRexActivity as a parcelable extra. Repository results come through a LiveData that the
 * episodes helper observes until it leaves LOADING. UI checks scroll rows into view with rowAt and
 * poll with waitUntil rather than assuming work has finished.
 */
package com.calteto.core

import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.podcast.EpisodeRepository
import app.radio.mapper.PodcastMapper
import com.calteto.core.DeviceHost.rowAt
import com.calteto.core.DeviceHost.texts
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Resource
import com.calteto.core.domain.Status
import com.calteto.core.ui.home.HomeActivity
import com.calteto.core.ui.podcastplayer.PodcastPlayerActivity
import com.calteto.core.ui.tallerex.TalleRexActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.viewpager2.widget.ViewPager2
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PodcastsTest {

    /**
     * Boots the media service before any activity so the app's bind is answered.
     */
    private val service = DeviceHost.boot()
    private val database = DeviceHost.database()

    private fun podcast(id: Long): Podcast = DeviceHost.inBackground {
        // The DAO read and the mapping run inside runBlocking on the background thread, since the
        // database refuses main-thread access.
        kotlinx.coroutines.runBlocking { PodcastMapper.toPodcast(database.podcastDao().getById(id)!!) }
    }

    /**
     * Builds the intent the podcast list sends, carrying the mapped podcast as the
     * INTENT_DOMAIN_PODCAST extra.
     */
    private fun details(id: Long) = android.content.Intent(DeviceHost.app(), TalleRexActivity::class.java).putExtra("INTENT_DOMAIN_PODCAST", podcast(id))

    /**
     * A new repository over the app's own DAOs and a plain OkHttpClient, so feeds load from
     * whatever URL the podcast row holds.
     */
    private fun repository() = EpisodeRepository(database.podcastDao(), database.episodeDao(), database.episodeExtendedDao(), OkHttpClient())

    /** The last resource the episodes of a podcast reach. */
    private fun episodes(repository: EpisodeRepository, podcastId: Long): Resource<List<Episode>> {
        var last: Resource<List<Episode>>? = null
        // The LiveData is observed forever because no lifecycle owner exists here; the observer is
        // removed afterwards so later reads start clean.
        val live = repository.observeEpisodes(podcastId)
        val observer = Observer<Resource<List<Episode>>> { last = it }
        live.observeForever(observer)
        // Returns the first value after loading, SUCCESS or ERROR, whichever the repository
        // reaches.
        DeviceHost.waitUntil { last != null && last!!.status != Status.LOADING }
        live.removeObserver(observer)
        return last!!
    }

    @Test
    fun thePodcastsTabListsPodcastsAndATapOpensTheirDetails() {
        DeviceHost.seeded("PodcastSyncWorker")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Switching tabs and running the looper attaches the podcasts list before its rows are
        // read.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_podcasts
        DeviceHost.idle()
        val row = home.findViewById<RecyclerView>(R.id.podcastRecyclerView).rowAt(0)
        assertTrue(row.texts().contains("Morning Cup"))

        row.performClick()

        val started = shadowOf(home).nextStartedActivity
        assertEquals(TalleRexActivity::class.java.name, started.component!!.className)
        // The tapped row opens details for podcast 1, Morning Cup.
        assertEquals(1L, started.getParcelableExtra<Podcast>("INTENT_DOMAIN_PODCAST")!!.id)
    }

    @Test
    fun detailsReadTheFeedListItsEpisodesAndToggleTheFavourite() {
        DeviceHost.seeded("PodcastSyncWorker")
        StandInServer.start().use {
            val intent = android.content.Intent(DeviceHost.app(), TalleRexActivity::class.java)
                .putExtra("INTENT_DOMAIN_PODCAST", podcast(2))
            val details = Robolectric.buildActivity(TalleRexActivity::class.java, intent).setup().get()
            val list = details.findViewById<RecyclerView>(R.id.list)

            // rowAt scrolls each position into view, so texts are gathered from every row and not
            // only the visible ones.
            DeviceHost.waitUntil { (0 until list.adapter!!.itemCount).flatMap { list.rowAt(it).texts() }.containsAll(listOf("Chips and boards", "Open source", "Quantum")) }
            // All three feed episodes are stored for podcast 2.
            assertEquals(3, DeviceHost.inBackground { database.episodeExtendedDao().let { kotlinx.coroutines.runBlocking { it.getEpisodesByPodcastId(2) } }.size })

            details.findViewById<View>(R.id.favoriteButton).performClick()
            // The favourite button writes asynchronously; polling waits for the stored flag.
            DeviceHost.waitUntil { DeviceHost.inBackground { database.podcastActionDao().getByPodcastId(2)?.isFavorite } == true }
        }
    }

    @Test
    fun aSecondReadWithinTheCooldownMakesNoRequest() {
        DeviceHost.seeded("PodcastSyncWorker")
        StandInServer.start().use { server ->
            val repository = repository()
            assertEquals(Status.SUCCESS, episodes(repository, 1).status)
            // Request count after the first read, which fetched the feed.
            val requests = server.requestCount

            val again = episodes(repository, 1)

            assertEquals(Status.SUCCESS, again.status)
            assertEquals(2, again.data!!.size)
            // The second read serves the 2 stored episodes with no new request, because it falls
            // within the cooldown.
            assertEquals(requests, server.requestCount)
        }
    }

    @Test
    fun aFeedThatIsNotRssOrIsMissingGivesTheErrorState() {
        DeviceHost.seeded("PodcastSyncWorker")
        DeviceHost.inBackground {
            // Podcast 1 now points at a playlist that is not RSS, and podcast 2 at a path the
            // server does not have; both must end in ERROR.
            database.openHelper.writableDatabase.execSQL("UPDATE podcast SET feed_url = 'http://127.0.0.1:8765/streams/radio1.m3u' WHERE id = 1")
            database.openHelper.writableDatabase.execSQL("UPDATE podcast SET feed_url = 'http://127.0.0.1:8765/feeds/missing.xml' WHERE id = 2")
        }
        StandInServer.start().use {
            assertEquals(Status.ERROR, episodes(repository(), 1).status)
            assertEquals(Status.ERROR, episodes(repository(), 2).status)
        }
    }

    @Test
    fun anEpisodeOpensItsPlayerAlsoWhenItsInterstitialFailsToShow() {
        // The fourth tap is the episode list's interstitial slot, so the screen loads an ad.
        DeviceHost.app().getSharedPreferences("PREFERENCE_AD_TRACKING", 0).edit().putLong("INTERSTITIAL_EPISODE_LIST", 4).apply()
        DeviceHost.seeded("PodcastSyncWorker")
        StandInServer.start().use {
            // The controller is kept so the screen can be paused below.
            val screen = Robolectric.buildActivity(TalleRexActivity::class.java, details(1)).setup()
            val row = screen.get().findViewById<RecyclerView>(R.id.list).rowAt(0)

            // An ad is not shown while its screen is not in the foreground.
            screen.pause()
            // The tap comes while the screen is paused, so the ad cannot show, yet the player must
            // still open.
            row.performClick()

            assertEquals(PodcastPlayerActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun aFeedWithALinkedDescriptionAndNoEpisodesKeepsTheLinkAndShowsTheEmptyList() {
        DeviceHost.seeded("PodcastSyncWorker")
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>History Hour</title>" +
                "<description><![CDATA[<p>Notes on <a href=\"http://127.0.0.1:8765/notes\">our site</a>.</p>]]></description></channel></rss>"))
            server.start()
            DeviceHost.inBackground {
                // The server URL is bound as a parameter, so podcast 3 reads this feed.
                database.openHelper.writableDatabase.execSQL("UPDATE podcast SET feed_url = ? WHERE id = 3", arrayOf(server.url("/feed.xml").toString()))
            }
            val screen = Robolectric.buildActivity(TalleRexActivity::class.java, details(3)).setup().get()

            val empty = screen.findViewById<View>(R.id.empty_view)
            // With no items, the empty view must appear.
            DeviceHost.waitUntil { empty.isShown }
            // Page 1 of the pager holds the description; it is selected with no animation.
            screen.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
            DeviceHost.waitUntil { screen.findViewById<TextView>(R.id.textView)?.isShown == true }
            val description = screen.findViewById<TextView>(R.id.textView).text as Spanned
            assertEquals("Notes on our site.", description.toString().trim())
            // The HTML becomes plain text, and its anchor survives as a URLSpan with the same URL.
            assertEquals(listOf("http://127.0.0.1:8765/notes"), description.getSpans(0, description.length, URLSpan::class.java).map { it.url })
        }
    }

    @Test
    fun aDurationShowsANumberBeforeEachUnit() {
        // Only the duration string matters; every other field holds a blank or zero value.
        fun shown(duration: String) = Episode(1, "", "", "", "", Date(0), duration, 0, 0, Podcast(1, "", "", "", "", "", "")).durationFormatted
        // An hour and half a minute, and no time at all, as the feed's seconds are formatted.
        assertEquals("1h 0m", shown("01:00:30"))
        assertEquals("0s", shown("00"))
        // Minutes and seconds, 25 and 10, are expected as "25m", with the seconds dropped.
        assertEquals("25m", shown("25:10"))
    }
}
