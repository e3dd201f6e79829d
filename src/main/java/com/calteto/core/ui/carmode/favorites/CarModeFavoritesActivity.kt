/*
 * Shows a car-mode screen with two horizontal paged lists, favorite radios and favorite podcasts,
 * fed by the view model's paging flows. The lazily found views resolve on first read, so nothing
 * may touch them before setContentView in onCreate. Each adapter's load-state listener switches
 * only its own spinner and empty message. Tapping a radio sends a prepare action to the playback
 * connection and closes the screen, while tapping a podcast opens its episode screen and closes
 * this one.
 */
package com.calteto.core.ui.carmode.favorites

import android.graphics.Color
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.PodcastListener
import app.callbacks.RadioListener
import com.google.android.material.appbar.MaterialToolbar
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Radio
import app.helpers.AppPreferences
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.list.PodcastAdapter
import app.ui.list.RadioAdapter
import app.media.MediaItemBuilder
import app.playback.PlaybackConnection
import com.calteto.core.R
import app.telemetry.AnalyticsEvents

/**
 * Car mode favorites screen.
 *
 * Includes only the two recycler views with their data.
 */
class CarModeFavoritesActivity : CarModeFavoritesActivityBase(), RadioListener, PodcastListener {

    /**
     * Set by injection; being lateinit, reading it before injection throws, and onRadioSelected is
     * the only reader.
     */
    @Inject
    lateinit var mediaSessionConnection: PlaybackConnection

    /**
     * Each lazy lookup runs findViewById once, on first read, and keeps that view for the
     * activity's life.
     */
    private val toolbar: MaterialToolbar by lazy { findViewById(R.id.toolbar) }
    private val titleView: TextView by lazy { findViewById(R.id.toolbarTitle) }

    private val radioProgressBar by lazy { findViewById<ProgressBar>(R.id.radioProgressBar) }
    private val radioList by lazy { findViewById<RecyclerView>(R.id.radioRecyclerView) }
    private val radioEmptyMessage by lazy { findViewById<TextView>(R.id.radioEmptyMessage) }

    private val podcastProgressBar by lazy { findViewById<ProgressBar>(R.id.podcastProgressBar) }
    private val podcastList by lazy { findViewById<RecyclerView>(R.id.podcastRecyclerView) }
    private val podcastEmptyMessage by lazy { findViewById<TextView>(R.id.podcastEmptyMessage) }

    private val viewModel by viewModels<CarModeFavoritesActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activityCarModeFavorites)

        // The status bar is forced to black here and not left to the theme.
        window.statusBarColor = Color.BLACK
        setSupportActionBar(toolbar)
        // The platform title is hidden because the title goes into the toolbar's own text view
        // below.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        titleView.text = getString(R.string.favoritesTitle)

        val radioAdapter =
            RadioAdapter(R.layout.carModeFavoriteItem, this).apply {
                // The empty message shows only once the source refresh has finished, append
                // reports end of pagination and no item arrived; every other state hides it, and
                // the spinner shows only while the refresh is loading.
                addLoadStateListener { loadStates ->
                    if (loadStates.source.refresh is LoadState.NotLoading &&
                        loadStates.append.endOfPaginationReached &&
                        itemCount < 1
                    ) {
                        radioProgressBar.isGone = true
                        radioEmptyMessage.isVisible = true
                    } else {
                        // The spinner shows only while the refresh is Loading. For example,
                        // refresh NotLoading with three items and the end reached hides both the
                        // spinner and the message; with zero items the branch above shows the
                        // message instead.
                        radioProgressBar.isGone = loadStates.source.refresh !is LoadState.Loading
                        radioEmptyMessage.isGone = true
                    }
                }
            }
        radioList.apply {
            layoutManager = LinearLayoutManager(this@CarModeFavoritesActivity, LinearLayoutManager.HORIZONTAL, false)
            // Turns off nested scrolling for this horizontal list.
            isNestedScrollingEnabled = false
            adapter = radioAdapter
        }

        val podcastAdapter =
            PodcastAdapter(R.layout.carModeFavoriteItem, this).apply {
                // Applies the same visibility rule as the radio list, but to the podcast spinner
                // and message.
                addLoadStateListener { loadStates ->
                    if (loadStates.source.refresh is LoadState.NotLoading &&
                        loadStates.append.endOfPaginationReached &&
                        itemCount < 1
                    ) {
                        podcastProgressBar.isGone = true
                        podcastEmptyMessage.isVisible = true
                    } else {
                        podcastProgressBar.isGone = loadStates.source.refresh !is LoadState.Loading
                        podcastEmptyMessage.isGone = true
                    }
                }
            }
        podcastList.apply {
            layoutManager = LinearLayoutManager(this@CarModeFavoritesActivity, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = false
            adapter = podcastAdapter
        }

        // Each list collects in its own coroutine because a paging collection may never finish, so
        // one loop would block the other. collectLatest cancels an unfinished submitData when a
        // newer PagingData arrives, and lifecycleScope stops both collections when the activity is
        // destroyed.
        lifecycleScope.launch {
            viewModel.radioPagingFlow.collectLatest {
                radioAdapter.submitData(it)
            }
        }

        lifecycleScope.launch {
            viewModel.podcastPagingFlow.collectLatest {
                podcastAdapter.submitData(it)
            }
        }
    }

    /**
     * This callback starts playback of the tapped radio, and the toasts are
     * checked in order: no network wins over the wifi-only warning.
     */
    override fun onRadioSelected(radio: Radio) {
        // Logged before the network checks, so taps that end in a toast are still counted.
        AnalyticsEvents.logViewRadio(radio.title, "car_mode_favorite_list")

        when {
            !AppUtils.isNetworkAvailable(this) -> {
                Toast.makeText(this, getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show()
            }
            AppPreferences.isWifiOnlyEnabled(this) && !AppUtils.isWifiConnected(this) -> {
                Toast.makeText(this, getString(R.string.wifiOnlyWarning), Toast.LENGTH_SHORT).show()
            }
            else -> {
                val mediaItem = MediaItemBuilder.createRadioItem(this, radio)
                // The media item travels under this key in the custom action's extras, so the key
                // and the action name must match what the playback side reads.
                val controller = Bundle().apply {
                    putParcelable("INTENT_MEDIA_ITEM", mediaItem)
                }
                // If transportControls is null the action is skipped silently, yet the screen
                // still closes below.
                mediaSessionConnection.transportControls?.sendCustomAction("PREPARE_ACTION", controller)

                // The screen closes only on this branch; after either toast the list stays open
                // for another try.
                finish()
            }
        }
    }

    /**
     * Unlike radios, no network check runs here; the episode screen is started first and then this
     * screen finishes.
     */
    override fun onPodcastSelected(podcast: Podcast) {
        AnalyticsEvents.logViewPodcast(podcast.collectionName, podcast.artistName, "car_mode_favorite_list")
        startActivity(NavigationIntents.createCarModeEpisodeIntent(this, podcast))
        finish()
    }
}
