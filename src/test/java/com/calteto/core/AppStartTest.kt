package com.calteto.core

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.calteto.core.ui.home.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appIsInjectedAndHomeShowsFourTabs() {
        val app = RuntimeEnvironment.getApplication() as App
        assertNotNull(app.workerFactory)
        assertNotNull(app.mediaSessionConnection)
        assertNotNull(app.gson)
        assertNotNull(app.radioRepository)
        DeviceHost.boot(app)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = home.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        assertEquals(4, tabs.size())
        assertEquals(R.id.navigation_radios, tabs.getItem(0).itemId)
    }
}
