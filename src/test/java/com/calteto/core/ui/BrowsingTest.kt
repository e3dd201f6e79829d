/*
 * Walks the catalogue screens on a seeded database: the popular list on the home screen, the genre
 * and city lists on its second page, and the search screen. Each tap is checked through the intent
 * it starts, taken with nextStartedActivity and then built into its activity. A list is read as
 * the texts of its rows. Screens that load in the background are read only once their adapter
 * reports rows.
 */
package com.calteto.core.ui

import android.content.Intent
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calteto.core.DeviceHost
import com.calteto.core.DeviceHost.rowAt
import com.calteto.core.DeviceHost.texts
import com.calteto.core.R
import com.calteto.core.domain.Radio
import com.calteto.core.ui.filterresult.FilterResultActivity
import com.calteto.core.ui.home.HomeActivity
import com.calteto.core.ui.radioplayer.RadioPlayerActivity
import com.calteto.core.ui.search.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowsingTest {

    private val service = DeviceHost.boot()

    // The catalogue is seeded before a screen queries it, as it is by the time a user looks.
    private fun home() = DeviceHost.seeded().let { Robolectric.buildActivity(HomeActivity::class.java).setup().get() }

    /**
     * Gathers the texts of every row the adapter counts, in row order, into one flat list: rows
     * with texts [a, b] and [c] give [a, b, c].
     */
    private fun radiosOf(list: RecyclerView) = (0 until list.adapter!!.itemCount).flatMap { list.rowAt(it).texts() }

    @Test
    fun popularListsTheSeededRadiosAndATapOpensThePlayer() {
        val home = home()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view)

        val first = list.rowAt(0)
        assertTrue(first.texts().contains("Radio Sunrise"))
        first.performClick()

        // The player must receive the tapped radio as the INTENT_DOMAIN_RADIO_PLAYER parcelable,
        // and the first popular row must be radio 1.
        val started = shadowOf(home).nextStartedActivity
        assertEquals(RadioPlayerActivity::class.java.name, started.component!!.className)
        assertEquals(1L, started.getParcelableExtra<Radio>("INTENT_DOMAIN_RADIO_PLAYER")!!.id)
    }

    @Test
    fun aHeadGenreAndACityOpenTheirRadios() {
        val home = home()
        // Page 1 of the pager holds the genre and city lists; DeviceHost.idle() runs between the
        // switch and the lookups of those lists.
        home.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        DeviceHost.idle()

        home.findViewById<RecyclerView>(R.id.horizontal_list).rowAt(0).performClick()
        // nextStartedActivity removes each intent as it is read, so genre and city each get the
        // intent of their own tap.
        val genre = shadowOf(home).nextStartedActivity
        home.findViewById<RecyclerView>(R.id.vertical_list).rowAt(0).performClick()
        val city = shadowOf(home).nextStartedActivity

        val genreRadios = radiosOf(filterResult(genre))
        assertTrue(genreRadios.containsAll(listOf("Radio Sunrise", "Blue Wave FM", "Dance Hall Radio", "Top Hits 24")))
        // Each list is checked both ways: the named radios must be there, and one radio from
        // outside that genre or city must not.
        assertTrue(genreRadios.none { it == "Metro Rock" })
        val cityRadios = radiosOf(filterResult(city))
        assertTrue(cityRadios.containsAll(listOf("Blue Wave FM", "City Talk", "Sports Line")))
        assertTrue(cityRadios.none { it == "Radio Sunrise" })
    }

    private fun filterResult(intent: Intent): RecyclerView {
        // A tap that started anything other than FilterResultActivity fails here, before any
        // screen is built.
        assertEquals(FilterResultActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(FilterResultActivity::class.java, intent).setup().get()
        // The radios are listed once their query has run in the background.
        return activity.findViewById<RecyclerView>(R.id.recyclerView).also { list ->
            DeviceHost.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        }
    }

    @Test
    fun searchFindsRadiosAndPodcastsByTheirTerms() {
        DeviceHost.seeded()
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val query = search.findViewById<SearchView>(R.id.searchView)

        val radios = search.findViewById<RecyclerView>(R.id.radioRecycler)
        val podcasts = search.findViewById<RecyclerView>(R.id.podcastRecycler)
        // With submit false, only the query text listener fires, as it would for typing; the query
        // is not submitted.
        query.setQuery("Portland", false)
        // Paged rows are bound once their page has loaded.
        DeviceHost.waitUntil { radios.adapter!!.itemCount == 2 && radiosOf(radios).containsAll(listOf("Metro Rock", "Indie Lane")) }

        // The same SearchView is reused; for "Brew", the podcast list must have one row and the
        // radio list none.
        query.setQuery("Brew", false)
        DeviceHost.waitUntil { podcasts.adapter!!.itemCount == 1 && podcasts.rowAt(0).texts().contains("Morning Cup") }
        assertEquals(0, radios.adapter!!.itemCount)
    }
}
