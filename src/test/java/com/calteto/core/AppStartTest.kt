/*
 * Checks the app as it starts: Hilt injection into App, the home screen's bottom tabs, the back
 * button with an open drawer, and the rating dialog. Every test calls DeviceHost.boot before it
 * builds HomeActivity, so the media service is in place when the app binds to it. The rating test
 * sets the stored open count and tells Robolectric that no activity can open the store. It then
 * drives the dialog through its buttons and its rating bar.
 */
package com.calteto.core

import android.content.DialogInterface
import android.os.Looper
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.helpers.RatingDialogHelper
import org.robolectric.RuntimeEnvironment
import com.calteto.core.ui.home.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appIsInjectedAndHomeShowsFourTabs() {
        // The application's injected fields are all set before any activity exists.
        val app = RuntimeEnvironment.getApplication() as App
        assertNotNull(app.workerFactory)
        assertNotNull(app.mediaSessionConnection)
        assertNotNull(app.gson)
        assertNotNull(app.radioRepository)
        DeviceHost.boot(app)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Runs posts waiting on the main looper so the home screen finishes building its tabs.
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = home.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        assertEquals(4, tabs.size())
        // The radios tab comes first among the four tabs.
        assertEquals(R.id.navigation_radios, tabs.getItem(0).itemId)
    }

    @Test
    fun backClosesAnOpenDrawerBeforeItClosesHome() {
        DeviceHost.boot()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opens the drawer with no animation, so it is fully open at once.
        drawer.openDrawer(GravityCompat.START, false)

        home.onBackPressed()
        // The drawer slides shut as the frames that draw it move it on.
        DeviceHost.waitUntil { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.START) }
        // The first back only closed the drawer; home is still running.
        assertFalse(home.isFinishing)

        home.onBackPressed()
        // With the drawer shut, back finishes home.
        assertTrue(home.isFinishing)
    }

    @Test
    fun theRateDialogOfTheFifthOpenClosesWhenRatedWithNoStoreApp() {
        val app = RuntimeEnvironment.getApplication() as App
        DeviceHost.boot(app)
        val rating = app.getSharedPreferences("APPLICATION_RATING", 0)
        // Four earlier opens are stored, so building home below counts as the fifth.
        rating.edit().putLong("TRACK_APPLICATION_OPEN", 4).apply()
        // No app on this device opens the store's page.
        shadowOf(app).checkActivities(true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Rating from the positive button closes the dialog even though opening the store fails,
        // and records that the app was rated.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        DeviceHost.idle()
        assertFalse(dialog.isShowing)
        assertTrue(rating.getBoolean("TRACK_RATE_APPLICATION", false))

        // Three stars or more go to the store as well.
        rating.edit().clear().putLong("TRACK_APPLICATION_OPEN", 4).apply()
        // With the count back at four, the helper returns a new dialog rather than null.
        val again = RatingDialogHelper.maybeShowRatingDialog(home)!!
        again.findViewById<RatingBar>(R.id.ratingBar)!!.rating = 4f
        // Setting four stars alone closes the dialog, with no button pressed.
        assertFalse(again.isShowing)
    }
}
