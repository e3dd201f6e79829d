/*
 * This car-mode screen lists one podcast's episodes and hands a tapped episode to playback.
 * onCreate reads the Podcast from the intent, binds an EpisodeAdapter with this activity as its
 * listener, and observes the view model's episode LiveData to fill the list. A tap comes back
 * through onEpisodeSelected, which checks connectivity and the Wi-Fi-only preference, then sends a
 * prepare action through the playback connection and closes the screen. mediaSessionConnection is
 * lateinit, so it must be assigned before any tap.
 */
package com.calteto.core.ui.carmode.episode

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.EpisodeListener
import com.calteto.core.R
import app.helpers.AppPreferences
import app.helpers.AppUtils
import app.media.MediaItemBuilder
import app.playback.PlaybackConnection
import app.telemetry.AnalyticsEvents
import com.google.android.material.appbar.MaterialToolbar
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Status
import kotlinx.coroutines.launch

class CarModeEpisodeActivity : CarModeEpisodeActivityBase(), EpisodeListener {

    lateinit var mediaSessionConnection: PlaybackConnection

    private val progressBar: ProgressBar by lazy { findViewById(R.id.PROGRESS_BAR) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.RECYCLER_VIEW) }
    private val toolbar: MaterialToolbar by lazy { findViewById(R.id.TOOLBAR) }
    private val viewModel: CarModeEpisodeActivityViewModel by viewModels()

    override fun onEpisodeSelected(episode: Episode) {
        AnalyticsEvents.logViewEpisode(
            episodeName = episode.title,
            episodePodcastName = episode.podcast.collectionName,
            episodeSource = "car_mode_episode_list"
        )
        // Check the network
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.NO_NETWORK_MESSAGE), Toast.LENGTH_SHORT).show()
            return
        }
        
        // Check the Wi-Fi only setting
        if (AppPreferences.isWifiOnlyEnabled(this) && !AppUtils.isWifiConnected(this)) {
            Toast.makeText(this, getString(R.string.WIFI_ONLY_MESSAGE), Toast.LENGTH_SHORT).show()
            return
        }
        
        val mediaItem = MediaItemBuilder.createPodcastItem(this, episode)
        val bundle = Bundle().also { it.putParcelable("INTENT_MEDIA_ITEM", mediaItem) }
        // If transportControls is null, nothing is sent, but the screen still closes on the next
        // line.
        mediaSessionConnection.transportControls?.sendCustomAction("PREPARE_ACTION", bundle)
        finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.CAR_MODE_EPISODE_ACTIVITY)

        window.statusBarColor = Color.BLACK

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The launching intent must carry a Podcast under this key; a missing extra makes the cast
        // to the non-null Podcast type fail.
        val podcast = intent.extras?.get("INTENT_DOMAIN_PODCAST") as Podcast

        val episodeAdapter = EpisodeAdapter(this)
        recyclerView.adapter = episodeAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)

        lifecycleScope.launch {
            viewModel.loadEpisodes(podcast.id).observe(this@CarModeEpisodeActivity) { resource ->
                when (resource.status) {
                    // While loading, cached episodes are shown early and the spinner is hidden; an
                    // empty cached list leaves the spinner running.
                    Status.LOADING -> resource.data?.let { episodes ->
                        if (episodes.isNotEmpty()) {
                            episodeAdapter.submitEpisodes(episodes)
                            progressBar.visibility = View.GONE
                        }
                    }

                    // The spinner stops once loading has ended, with or without episodes.
                    Status.SUCCESS -> {
                        resource.data?.takeIf { it.isNotEmpty() }?.let { episodeAdapter.submitEpisodes(it) }
                        progressBar.visibility = View.GONE
                    }

                    else -> progressBar.visibility = View.GONE
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // The home press finishes the screen but still defers the return value to the superclass.
        return super.onOptionsItemSelected(item)
    }
}
