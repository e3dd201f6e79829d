/*
 * Checks the user's own lists and settings: removing a favourite, removing a recently played
 * radio, and switching night mode from the profile tab. Favourites and plays are written through
 * RadioFavoriteRepository right after seeding, and each test waits for the row in radioActionDao
 * before opening a screen. Fragments are found by type and their removal callbacks are called
 * directly. The result is read from the screen's empty view and, for favourites, from the database
 * too.
 */
package com.calteto.core.ui

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import app.favorites.RadioFavoriteRepository
import com.calteto.core.DeviceHost
import com.calteto.core.DeviceHost.rowAt
import com.calteto.core.DeviceHost.texts
import com.calteto.core.R
import com.calteto.core.domain.Radio
import com.calteto.core.ui.home.HomeActivity
import com.calteto.core.ui.recentradios.RecentRadiosActivity
import com.calteto.core.ui.recentradios.RecentRadiosFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import radio.favorite.ui.FavoriteRadioFragment

@RunWith(RobolectricTestRunner::class)
class LibraryTest {

    private val service = DeviceHost.boot()
    private val database = DeviceHost.database()

    /**
     * Only the id carries data; every other field is empty, null or false.
     */
    private fun radio(id: Long) = Radio(id, "", "", null, emptyList(), false)

    private fun seedWith(block: (RadioFavoriteRepository) -> Unit) {
        DeviceHost.seeded()
        // The repository works on the same database the checks read, and only after seeding has
        // run.
        block(RadioFavoriteRepository(database.radioActionDao()))
    }

    /**
     * reified T lets filterIsInstance test the type at run time, which requires the function to be
     * inline; DeviceHost.run lets waitUntil resolve on DeviceHost inside the body.
     */
    private inline fun <reified T> FragmentActivity.fragment(): T = DeviceHost.run {
        var found: T? = null
        waitUntil {
            // Looks only one level down, at the activity's fragments and each one's child
            // fragments, so a fragment nested deeper is never found; the first match wins.
            found = supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<T>().firstOrNull()
            found != null
        }
        found!!
    }

    @Test
    fun removingAFavouriteTakesItOffTheList() {
        seedWith { it.addRadioFavorite(2) }
        // == true counts a missing row, which reads as null, the same as a radio that is not yet a
        // favourite.
        DeviceHost.waitUntil { DeviceHost.inBackground { database.radioActionDao().getByRadioId(2)?.isFavorite } == true }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Setting selectedItemId runs the same selection listener as a tap on the tab.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_favorites
        val favorites = home.fragment<FavoriteRadioFragment>()
        val list = favorites.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(list.rowAt(0).texts().contains("Blue Wave FM"))

        // The row's menu reports its remove item through onRadioRemoved.
        favorites.onRadioRemoved(radio(2))

        DeviceHost.waitUntil { favorites.requireView().findViewById<android.view.View>(R.id.emptyText).isShown }
        // After removal the row must still exist with isFavorite false; a deleted row would give
        // null and fail this equality.
        assertEquals(false, DeviceHost.inBackground { database.radioActionDao().getByRadioId(2)?.isFavorite })
    }

    @Test
    fun removingARecentRadioTakesItOffTheList() {
        seedWith { it.recordRadioPlay(4) }
        // The play must be counted exactly once before the recent list is opened.
        DeviceHost.waitUntil { DeviceHost.inBackground { database.radioActionDao().getByRadioId(4)?.amountTimesPlayed } == 1 }
        val recent = Robolectric.buildActivity(RecentRadiosActivity::class.java).setup().get()
        val fragment = recent.fragment<RecentRadiosFragment>()
        assertTrue(fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).rowAt(0).texts().contains("City Talk"))

        fragment.onRadioRemoved(radio(4))

        // The empty view being shown is taken to mean the last row is gone.
        DeviceHost.waitUntil { fragment.requireView().findViewById<android.view.View>(R.id.emptyView).isShown }
    }

    @Test
    fun darkNightModeFromTheProfileRecreatesInDarkMode() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        controller.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_profile
        val settings = controller.get().fragment<PreferenceFragmentCompat>()
        val nightMode = settings.findPreference<ListPreference>("preference_theme_night_mode")!!

        // callChangeListener only runs the listener and reports whether it accepts the value; it
        // does not store the value, so the value is set on the next line.
        assertTrue(nightMode.callChangeListener("1"))
        nightMode.value = "1"
        DeviceHost.idle()

        // The listener's effect is read from AppCompatDelegate's default night mode; recreate()
        // then checks that a rebuilt activity takes it into its configuration.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        controller.recreate()
        val configuration = controller.get().resources.configuration
        // uiMode also carries the UI mode type bits, so it is masked before the night bits are
        // compared.
        assertEquals(android.content.res.Configuration.UI_MODE_NIGHT_YES, configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK)
    }
}
