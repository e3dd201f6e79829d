/*
 * Shows two horizontal paged lists of popular radios and podcasts for car mode and turns a tap
 * into playback or an episode screen. onCreate sets up the toolbar and both lists, then feeds each
 * paged flow from the view model into its adapter. The adapters call onRadioSelected or
 * onPodcastSelected with this activity as listener, and both handlers finish the activity after
 * acting.
 */
package com.calteto.core.ui.carmode.popular

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.PodcastListener
import app.callbacks.RadioListener
import com.calteto.core.R
import app.helpers.AppPreferences
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import app.media.MediaItemBuilder
import app.playback.PlaybackConnection
import app.telemetry.AnalyticsEvents
import app.ui.list.PodcastAdapter
import app.ui.list.RadioAdapter
import com.google.android.material.appbar.MaterialToolbar
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Radio
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CarModePopularActivity : CarModePopularActivityBase(), RadioListener, PodcastListener {


    /**
     * Hilt injects this field during super.onCreate, so it can be used from then on, including in
     * the tap handlers.
     */
    @Inject
    lateinit var mediaSessionConnection: PlaybackConnection

    /**
     * These lazy views must first be read after setContentView, because lazy keeps the result of
     * the first lookup.
     */
    private val toolbar by lazy {
        findViewById<MaterialToolbar>(R.id.toolbar)
    }

    private val titleView by lazy {
        findViewById<TextView>(R.id.titleText)
    }

    private val radioProgressBar by lazy {
        findViewById<ProgressBar>(R.id.radioProgressBar)
    }

    private val radioRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.radioRecyclerView)
    }

    private val podcastProgressBar by lazy {
        findViewById<ProgressBar>(R.id.podcastProgressBar)
    }

    private val podcastRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.podcastRecyclerView)
    }

    /**
     * The view model is created on first access and kept across configuration changes, so both
     * paged flows survive rotation.
     */
    private val viewModel by viewModels<CarModePopularActivityViewModel>()


    override fun onRadioSelected(radio: Radio) {
        // The view is logged before the network checks, so a tap that is later blocked is still
        // counted.
        AnalyticsEvents.logViewRadio(radio.title, "car_mode_popular_list")

        // The no-network check runs first, so with no connection the user sees that message and
        // never the Wi-Fi-only warning.
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(
                this,
                getString(R.string.noNetworkConnection),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Only blocks when the Wi-Fi-only preference is on and the current connection is not
        // Wi-Fi; mobile data is allowed otherwise.
        if (AppPreferences.isWifiOnlyEnabled(this) && !AppUtils.isWifiConnected(this)) {
            Toast.makeText(
                this,
                getString(R.string.wifiOnlyWarning),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val playable = MediaItemBuilder.createRadioItem(this, radio)

        val extras = Bundle().apply {
            putParcelable("INTENT_MEDIA_ITEM", playable)
        }
        // If transportControls is null, nothing is sent, yet the activity still finishes on the
        // next line.
        mediaSessionConnection.transportControls?.sendCustomAction("PREPARE_ACTION", extras)
        finish()
    }


    override fun onPodcastSelected(podcast: Podcast) {

        AnalyticsEvents.logViewPodcast(podcast.collectionName, podcast.artistName, "car_mode_popular_list")

        // Finishing after startActivity removes this screen from the back stack, so Back from the
        // episode screen skips it.
        val intent = NavigationIntents.createCarModeEpisodeIntent(this, podcast)
        startActivity(intent)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activityCarModePopular)

        // set status bar color
        window.statusBarColor = Color.BLACK

        setSupportActionBar(toolbar)
        // The built-in title is hidden because titleView shows the heading instead.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        titleView.text = getString(R.string.popularTitle)

        // create an adapter for radio results recycler view
        val radioAdapter = RadioAdapter(R.layout.carModeListItem, this)
        val radioLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        radioRecyclerView.layoutManager = radioLayoutManager
        // Nested scrolling is turned off for the horizontal list.
        radioRecyclerView.isNestedScrollingEnabled = false
        radioRecyclerView.adapter = radioAdapter

        // create an adapter for podcast results recycler view
        val podcastAdapter = PodcastAdapter(R.layout.carModeListItem, this)
        val podcastLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        podcastRecyclerView.layoutManager = podcastLayoutManager
        podcastRecyclerView.isNestedScrollingEnabled = false
        podcastRecyclerView.adapter = podcastAdapter

        // collect radio pages
        lifecycleScope.launch {
            // The progress bar hides on the first emission, even if that page is empty;
            // collectLatest cancels a pending submitData when newer paging data arrives, and
            // lifecycleScope stops collection when the activity is destroyed.
            viewModel.radioPages().collectLatest { pagingData ->
                radioProgressBar.visibility = View.GONE
                radioAdapter.submitData(pagingData)
            }
        }

        // collect podcast pages
        lifecycleScope.launch {
            viewModel.podcastPages().collectLatest { pagingData ->
                podcastProgressBar.visibility = View.GONE
                podcastAdapter.submitData(pagingData)
            }
        }
    }
}
