/*
 * Hosts the app's main screen: a toolbar, a start-side drawer and a bottom bar that switches
 * between four fragments in one container by hiding and showing them rather than replacing them.
 * Which drawer and toolbar menus appear depends on the premium flag read from PreferenceStore
 * while the activity is being built. When the billing view model's premium state emits true, the
 * activity resets that state and recreates itself, which inflates the menus again. The selected
 * bottom tab id is saved in the instance state and selected again on restore, so the tab-switching
 * listener runs once more for it.
 */
package com.calteto.core.ui.home

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.calteto.core.ui.common.viewmodel.BillingViewModel
import app.helpers.NavigationIntents
import app.helpers.PreferenceStore
import app.helpers.RatingDialogHelper
import app.telemetry.AnalyticsEvents
import app.helpers.AlarmDialogHelper
import com.calteto.core.R
import app.ui.ProfileFragment
import app.ui.favorites.FavoritesFragment
import app.ui.podcastlist.PodcastListFragment
import ui.tabs.TabsFragment

/**
 * Drawer and toolbar menu items mostly start other screens through NavigationIntents, while
 * bottom-bar items only swap fragments inside this activity.
 */
class HomeActivity : HomeActivityBase() {

    companion object

    /**
     * Holds the rating dialog from onCreate, which may be null, so that onDestroy can dismiss it
     * and not leave it attached to a finished window.
     */
    private var dialog: AlertDialog? = null
    private val billingViewModel by viewModels<BillingViewModel>()
    /**
     * These lazy lookups call findViewById on first read, so none of them may be read before
     * setContentView runs in onCreate.
     */
    private val drawerLayout = lazy { findViewById<DrawerLayout>(R.id.drawer_layout) }
    private val toolbar = lazy { findViewById<MaterialToolbar>(R.id.toolbar) }
    private val navigationView = lazy { findViewById<NavigationView>(R.id.navigation_view) }
    private val bottomNavigation = lazy { findViewById<BottomNavigationView>(R.id.bottom_navigation) }

    /**
     * Only a true value acts: the premium state is reset first so the new instance does not
     * recreate again, and recreate() then rebuilds the menus from the current premium flag.
     */
    private fun onRecreateRequested(recreateActivity: Boolean) {
        if (recreateActivity) {
            billingViewModel.resetPremium()
            recreate()
        }
    }

    private fun onNavigationIconClick(view: View) {
        drawerLayout.value.openDrawer(GravityCompat.START)
    }

    /**
     * The premium flag is read on each call, so a purchase made elsewhere takes effect at once:
     * premium users get car mode and everyone else gets the paywall.
     */
    private fun openCarMode() {
        val isPremium = PreferenceStore.isPremium(applicationContext)
        val intent = if (isPremium) NavigationIntents.createCarModeIntent(applicationContext)
        else NavigationIntents.createPaywallIntent(applicationContext)
        startActivity(intent)
    }

    /**
     * Back closes the drawer when it is open; otherwise it finishes the activity, running any
     * shared-element exit transition. It does not pop back through previously selected tabs.
     */
    override fun onBackPressed() {
        if (drawerLayout.value.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.value.closeDrawer(GravityCompat.START)
        } else {
            supportFinishAfterTransition()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Whether a dialog appears is decided by RatingDialogHelper; the returned reference is
        // kept only for dismissal.
        dialog = RatingDialogHelper.maybeShowRatingDialog(this)
        
        val toolbar = this.toolbar.value
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(::onNavigationIconClick)
        
        // Setup NavigationView
        val nav = this.navigationView.value
        // The drawer menu is cleared first so that inflating never stacks the premium and standard
        // item sets on top of each other.
        nav.menu.clear()
        val isPremium = PreferenceStore.isPremium(applicationContext)
        val menuId = if (isPremium) R.menu.menu_navigation_premium else R.menu.menu_navigation
        nav.inflateMenu(menuId)
        nav.setNavigationItemSelectedListener(DrawerNavListener())
        
        // Setup BottomNavigationView
        val bottomNav = this.bottomNavigation.value
        // The listener must be attached before the selection below, because setSelectedItemId
        // reports the change through it, and that call is what adds and shows the first fragment.
        bottomNav.setOnItemSelectedListener(BottomNavListener())
        // Starts on the radios tab; on a restore, onRestoreInstanceState later selects the saved
        // tab through the same listener.
        bottomNav.setSelectedItemId(R.id.navigation_radios)
        
        // Observing with this activity as lifecycle owner means recreate requests arrive only
        // while the activity is at least started.
        billingViewModel.premiumState.observe(this, ::onRecreateRequested)
    }

    /**
     * Chooses between the premium and standard toolbar menus on the same premium check as the
     * drawer, so the two stay consistent until the next recreate.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val isPremium = PreferenceStore.isPremium(applicationContext)
        val menuId = if (isPremium) R.menu.menu_home_premium else R.menu.menu_home
        menuInflater.inflate(menuId, menu)
        return true
    }

    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Returning false for ids not listed here lets the framework pass the item on to other
     * handlers, such as fragments' option menus.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        var handled = true

        if (itemId == R.id.action_premium) {
            AnalyticsEvents.logViewPremium("home")
            startActivity(NavigationIntents.createPaywallIntent(applicationContext))
        } else if (itemId == R.id.action_search) {
            startActivity(NavigationIntents.createSearchIntent(applicationContext))
        } else if (itemId == R.id.action_car_mode) {
            openCarMode()
        } else {
            handled = false
        }
        return handled
    }

    /**
     * Runs after onCreate has already selected radios, so a saved tab id replaces that selection.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing key reads as 0, which matches none of the branches below, so the radios tab
        // from onCreate stays selected.
        val lastActiveId = savedInstanceState.getInt("FRAGMENT_ACTIVE_ITEM_ID")
        val bottomNav = bottomNavigation.value

        // Each branch goes through setSelectedItemId so BottomNavListener does the fragment lookup
        // and the hide/show, rather than the tab bar changing alone.
        if (lastActiveId == R.id.navigation_radios) {
            bottomNav.setSelectedItemId(R.id.navigation_radios)
        } else if (lastActiveId == R.id.navigation_podcasts) {
            bottomNav.setSelectedItemId(R.id.navigation_podcasts)
        } else if (lastActiveId == R.id.navigation_favorites) {
            bottomNav.setSelectedItemId(R.id.navigation_favorites)
        } else if (lastActiveId == R.id.navigation_profile) {
            bottomNav.setSelectedItemId(R.id.navigation_profile)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val selectedItemId = bottomNavigation.value.selectedItemId
        // The key must match the one read in onRestoreInstanceState.
        outState.putInt("FRAGMENT_ACTIVE_ITEM_ID", selectedItemId)
    }

    /**
     * Every item, known or not, closes the drawer and returns true, so the tapped item is also
     * shown as checked.
     */
    inner class DrawerNavListener : NavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
            val itemId = menuItem.itemId
            if (itemId == R.id.nav_premium) {
                AnalyticsEvents.logViewPremium("navigation_view")
                startActivity(NavigationIntents.createPaywallIntent(applicationContext))
            } else if (itemId == R.id.nav_car_mode) {
                openCarMode()
            } else if (itemId == R.id.nav_sleep_timer) {
                startActivity(NavigationIntents.createSleepTimerIntent(applicationContext))
            } else if (itemId == R.id.nav_alarm) {
                // The alarm screen is opened through a helper that takes the activity, not through
                // an intent built here.
                AlarmDialogHelper.openAlarmScreen(this@HomeActivity)
            } else if (itemId == R.id.nav_share) {
                AnalyticsEvents.logShare("application", "home")
                val message = getString(R.string.message_application_share)
                startActivity(NavigationIntents.createShareIntent(applicationContext, message))
            } else if (itemId == R.id.nav_rate_app) {
                startActivity(NavigationIntents.createRateAppIntent(applicationContext))
            } else if (itemId == R.id.nav_settings) {
                startActivity(NavigationIntents.createSettingsIntent(applicationContext))
            }

            drawerLayout.value.closeDrawers()
            return true
        }
    }

    /**
     * Each tab keeps one fragment, created once and then only hidden or shown, so a tab keeps its
     * view state while another tab is in front.
     */
    inner class BottomNavListener : NavigationBarView.OnItemSelectedListener {
        private var radiosFragment: Fragment? = null
        private var podcastFragment: Fragment? = null
        private var favoritesFragment: Fragment? = null
        private var profileFragment: Fragment? = null
        /**
         * The fragment currently shown; null until the first selection, in which case nothing
         * needs hiding.
         */
        private var activeFragment: Fragment? = null

        /**
         * For example, choosing podcasts while radios is shown on a fresh start: podcastFragment
         * is null and no tagged fragment exists, so a new one is added hidden in one commit, and a
         * second commit hides radios and shows podcasts. Choosing radios again skips the lookup
         * and only swaps visibility.
         */
        override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
            val itemId = menuItem.itemId
            if (itemId == R.id.navigation_radios) {
                supportActionBar?.setTitle(getString(R.string.title_radios))
                if (radiosFragment == null) {
                    // After the activity is recreated, the fragment manager may already hold a
                    // fragment under this tag, so it is reused instead of adding a second copy
                    // into the container.
                    if (supportFragmentManager.findFragmentByTag("RADIOS_FRAGMENT_TAG") != null &&
                        supportFragmentManager.findFragmentByTag("RADIOS_FRAGMENT_TAG") is TabsFragment
                    ) {
                        radiosFragment = supportFragmentManager.findFragmentByTag("RADIOS_FRAGMENT_TAG") as TabsFragment
                    } else {
                        radiosFragment = TabsFragment.create()
                        // The fragment is added hidden in its own transaction; the show
                        // transaction below is committed afterwards and runs after it, because
                        // committed transactions run in the order they were committed.
                        supportFragmentManager.beginTransaction()
                            .add(R.id.fragment_container, radiosFragment!!, "RADIOS_FRAGMENT_TAG")
                            .hide(radiosFragment!!)
                            .commit()
                    }
                }
                // Hiding and showing in one transaction swaps the two fragments together, with no
                // moment where both or neither are visible.
                if (activeFragment != null) {
                    supportFragmentManager.beginTransaction()
                        .hide(activeFragment!!)
                        .show(radiosFragment!!)
                        .commit()
                } else {
                    supportFragmentManager.beginTransaction()
                        .show(radiosFragment!!)
                        .commit()
                }
                // Recording the shown fragment here lets the next selection know which fragment to
                // hide.
                activeFragment = radiosFragment
            } else if (itemId == R.id.navigation_podcasts) {
                supportActionBar?.setTitle(getString(R.string.title_podcasts))
                // Same lookup-or-create steps as the radios tab, using this tab's tag and fragment
                // type.
                if (podcastFragment == null) {
                    if (supportFragmentManager.findFragmentByTag("PODCASTS_FRAGMENT_TAG") != null &&
                        supportFragmentManager.findFragmentByTag("PODCASTS_FRAGMENT_TAG") is PodcastListFragment
                    ) {
                        podcastFragment = supportFragmentManager.findFragmentByTag("PODCASTS_FRAGMENT_TAG") as PodcastListFragment
                    } else {
                        podcastFragment = PodcastListFragment.createPodcastListFragment()
                        supportFragmentManager.beginTransaction()
                            .add(R.id.fragment_container, podcastFragment!!, "PODCASTS_FRAGMENT_TAG")
                            .hide(podcastFragment!!)
                            .commit()
                    }
                }
                if (activeFragment != null) {
                    supportFragmentManager.beginTransaction()
                        .hide(activeFragment!!)
                        .show(podcastFragment!!)
                        .commit()
                } else {
                    supportFragmentManager.beginTransaction()
                        .show(podcastFragment!!)
                        .commit()
                }
                activeFragment = podcastFragment
            } else if (itemId == R.id.navigation_favorites) {
                supportActionBar?.setTitle(getString(R.string.title_favorites))
                // Same lookup-or-create steps as the radios tab, using this tab's tag and fragment
                // type.
                if (favoritesFragment == null) {
                    if (supportFragmentManager.findFragmentByTag("FAVORITES_FRAGMENT_TAG") != null &&
                        supportFragmentManager.findFragmentByTag("FAVORITES_FRAGMENT_TAG") is FavoritesFragment
                    ) {
                        favoritesFragment = supportFragmentManager.findFragmentByTag("FAVORITES_FRAGMENT_TAG") as FavoritesFragment
                    } else {
                        favoritesFragment = FavoritesFragment.createInstance()
                        supportFragmentManager.beginTransaction()
                            .add(R.id.fragment_container, favoritesFragment!!, "FAVORITES_FRAGMENT_TAG")
                            .hide(favoritesFragment!!)
                            .commit()
                    }
                }
                if (activeFragment != null) {
                    supportFragmentManager.beginTransaction()
                        .hide(activeFragment!!)
                        .show(favoritesFragment!!)
                        .commit()
                } else {
                    supportFragmentManager.beginTransaction()
                        .show(favoritesFragment!!)
                        .commit()
                }
                activeFragment = favoritesFragment
            } else if (itemId == R.id.navigation_profile) {
                supportActionBar?.setTitle(getString(R.string.title_profile))
                // Same lookup-or-create steps as the radios tab, using this tab's tag and fragment
                // type.
                if (profileFragment == null) {
                    if (supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT_TAG") != null &&
                        supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT_TAG") is ProfileFragment
                    ) {
                        profileFragment = supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT_TAG") as ProfileFragment
                    } else {
                        profileFragment = ProfileFragment.newInstance()
                        supportFragmentManager.beginTransaction()
                            .add(R.id.fragment_container, profileFragment!!, "PROFILE_FRAGMENT_TAG")
                            .hide(profileFragment!!)
                            .commit()
                    }
                }
                if (activeFragment != null) {
                    supportFragmentManager.beginTransaction()
                        .hide(activeFragment!!)
                        .show(profileFragment!!)
                        .commit()
                } else {
                    supportFragmentManager.beginTransaction()
                        .show(profileFragment!!)
                        .commit()
                }
                activeFragment = profileFragment
            }
            // Returning true marks the item as selected on the bottom bar, including for an id
            // that matches no branch here.
            return true
        }
    }
}
