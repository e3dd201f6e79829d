package com.calteto.core.ui.miniplayer

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calteto.core.domain.Episode
import com.calteto.core.domain.PlayerState
import com.calteto.core.domain.Radio
import app.ads.InterstitialAds
import com.bumptech.glide.Glide
import com.calteto.core.R
import dagger.hilt.android.AndroidEntryPoint
import app.helpers.AppPreferences
import app.helpers.NavigationIntents
import app.helpers.AppUtils
import app.helpers.RadioDisplay
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.media.MediaItemBuilder
import app.media.MediaType
import app.playback.PlaybackConnection
import app.telemetry.AnalyticsEvents

@AndroidEntryPoint
open class MiniPlayerActivity : MiniPlayerActivityBase() {

    private var playerState: PlayerState? = null
    private var radio: Radio? = null // Shows the radio's details in the mini player, e.g. title, image, play button click events.
    private var episode: Episode?= null
    private var lookup: Job? = null

    private val containerLayout: ConstraintLayout? by lazy {
        findViewById<ConstraintLayout>(R.id.mini_player_container)
    }

    private val artworkView by lazy {
        containerLayout?.findViewById<ImageView>(R.id.mini_player_artwork)
    }

    private val placeholderView by lazy {
        containerLayout?.findViewById<TextView>(R.id.mini_player_placeholder)
    }

    private val titleView by lazy {
        containerLayout?.findViewById<TextView>(R.id.mini_player_title)
    }

    private val subtitleView by lazy {
        containerLayout?.findViewById<TextView>(R.id.mini_player_subtitle)
    }

    private val playButton by lazy {
        containerLayout?.findViewById<ImageView>(R.id.mini_player_play_button)
    }

    private val progressBar by lazy {
        containerLayout?.findViewById<ProgressBar>(R.id.mini_player_progress_bar)
    }

    private val viewModel by viewModels<MiniPlayerActivityViewModel>()

    @Inject
    lateinit var mediaSessionConnection: PlaybackConnection

    override fun onStart() {
        super.onStart()

        // The observers of an earlier start go, so each change is handled once.
        viewModel.playerState.removeObservers(this)
        viewModel.playbackState.removeObservers(this)
        viewModel.playerState.observe(this) { playerState ->
            onPlayerStateChanged(playerState)
        }

        viewModel.playbackState.observe(this) { playbackState ->
            updatePlaybackState(playbackState)
        }

        // Preload interstitial ad when MiniPlayer starts so it's ready when user first interacts
        // Only load if no load is in progress and no ad is already loaded
        if (!adLoading && interstitialAd == null) {
            // The load is requested only when shouldShowInterstitial allows it for this placement,
            // so no ad is fetched when one would not be shown.
            if (InterstitialAds.shouldShowInterstitial(
                    applicationContext,
                    "INTERSTITIAL_QUICK_RADIO"
                )) {
                // Set before the load call so a second onStart while the request is pending does
                // not start a duplicate load.
                adLoading = true
                InterstitialAds.loadInterstitialAd(
                    applicationContext,
                    "INTERSTITIAL_QUICK_RADIO",
                    createLoadCallback()
                )
            }
        }

        containerLayout?.setOnClickListener {
            if (MiniPlayerActivity.interstitialAd != null) {
                // The showing is recorded before show() runs, so it counts even if the ad then
                // fails to display.
                InterstitialAds.recordInterstitialShown(
                    applicationContext,
                    "INTERSTITIAL_QUICK_RADIO"
                )

                // Show the preloaded ad
                interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    // The player content opens only after the ad is dismissed; opening it first
                    // would put the new screen under the ad.
                    override fun onAdDismissedFullScreenContent() {
                        MiniPlayerActivity.interstitialAd = null

                        openPlayerContent()
                    }

                    // On a failed show the reference is cleared and the player content opens.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        MiniPlayerActivity.interstitialAd = null

                        openPlayerContent()
                    }
                }

                interstitialAd?.show(this)
            } else {
                // Record that we're showing an ad (even though we won't show one)
                if (!InterstitialAds.shouldShowInterstitial(applicationContext, "INTERSTITIAL_QUICK_RADIO")) {
                    InterstitialAds.recordInterstitialShown(applicationContext, "INTERSTITIAL_QUICK_RADIO")
                }

                openPlayerContent()
            }
        }
    }

    private fun openPlayerContent() {
        // Nothing opens until a player state has arrived; MediaType.valueOf throws
        // IllegalArgumentException if the stored type matches no MediaType name.
        playerState?.type?.let { type ->
            when (MediaType.valueOf(type)) {
                MediaType.PODCAST -> {
                    // Opens nothing if the episode lookup has not finished or returned null.
                    episode?.let {
                        AnalyticsEvents.logViewPodcast(it.podcast.collectionName,it.podcast.artistName, "mini_player")
                        val intent = NavigationIntents.createPodcastPlayerIntent(this, it)
                        startActivity(intent)
                    }
                }
                else -> {
                    radio?.let {
                        AnalyticsEvents.logViewRadio(it.title, "mini_player")
                        val intent = NavigationIntents.createRadioPlayerIntent(this, it)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun onPlayerStateChanged(it: PlayerState) {
        // Stored before the lookup finishes, so for a short time playerState can name a new item
        // while radio or episode still holds the previous one.
        this.playerState = it // Store latest state locally.
        // The lookups run in a coroutine; a newer state cancels the older lookup, so it cannot
        // overwrite the view for the newer state.
        lookup?.cancel()
        lookup = lifecycleScope.launch {
            when (MediaType.valueOf(it.type)) {
                MediaType.RADIO -> {
                    val radio = viewModel.getRadio(it.id)

                    if (radio != null) {
                        this@MiniPlayerActivity.radio = radio

                        showRadio(radio)
                    }
                }
                MediaType.PODCAST -> {
                    val episode = viewModel.getEpisode(it.id)

                    if (episode != null) {
                        this@MiniPlayerActivity.episode = episode

                        showEpisode(episode)
                    }
                }
                else -> {
                    // Other types fall back to the current radio
                    val radio = viewModel.getCurrentRadio()

                    if (radio != null) {
                        this@MiniPlayerActivity.radio = radio

                        showRadio(radio)
                    }
                }
            }
        }
    }

    private fun showEpisode(episode: Episode) {
        // A radio's metadata observer would write over the episode's subtitle.
        viewModel.metadata.removeObservers(this)
        containerLayout?.visibility = VISIBLE
        titleView?.text = episode.title
        // A radio's letter placeholder would cover the episode's artwork.
        placeholderView?.visibility = GONE

        artworkView?.let { view ->
            view.visibility = VISIBLE
            Glide.with(this)
                .load(episode.image)
                .placeholder(ContextCompat.getDrawable(this, R.drawable.placeholder))
                .into(view)
        }

        subtitleView?.apply {
            visibility = VISIBLE

            text = episode.podcast.collectionName
        }
    }

    private fun showRadio(radio: Radio) {
        containerLayout?.visibility = VISIBLE

        titleView?.text = radio.title

        // radio.image is treated as a drawable resource name; getIdentifier returns 0 when no
        // drawable has that name.
        val drawableResource = resources.getIdentifier(radio.image, "drawable", packageName)

        // If a valid drawable was found, load it
        if (drawableResource != 0) {
            placeholderView?.visibility = GONE

            artworkView?.let {view ->
                view.visibility = VISIBLE

                Glide.with(this)
                    .load(drawableResource)
                    .into(view)
            }
        } else {
            // Show a placeholder with the first letter of the radio title
            artworkView?.visibility = GONE

            placeholderView?.let { text ->
                text.visibility = VISIBLE

                // Throws if radio.title is empty, because index 0 does not exist.
                text.text = radio.title.toCharArray()[0].toString()

                // The background colour is chosen from the same first character that the
                // placeholder shows.
                val color = RadioDisplay.getLetterColor(applicationContext, radio.title.toCharArray()[0])

                text.setBackgroundColor(color)
            }
        }

        subtitleView?.let {
            // This will be updated by the observer if metadata contains a subtitle
            // Otherwise, use radio description
            if (it.visibility != VISIBLE && radio.description.isNotEmpty()) {
                it.visibility = VISIBLE
                it.text = radio.description
            }
        }

        // The metadata is awaited here. One observer at a time: the one of the radio shown now.
        viewModel.metadata.removeObservers(this)
        viewModel.metadata.observe(this) { metadata ->
            // Update subtitle with device metadata if available
            metadata.getText(MediaMetadataCompat.METADATA_KEY_ARTIST)?.let { artist ->
                if (artist.isNotEmpty()) {
                    subtitleView?.apply {
                        visibility = VISIBLE
                        text = artist
                    }
                    // A non-empty artist wins over the description; an empty or missing artist
                    // falls through to the description.
                    return@observe // Exit if we successfully set the metadata
                }
            }

            // Fall back to radio description if no metadata available
            if (radio.description.isNotEmpty()) {
                subtitleView?.apply {
                    visibility = VISIBLE
                    text = radio.description
                }
            } else {
                subtitleView?.visibility = GONE
            }
        }
    }

    /**
     * Update the current playback state
     */
    private fun updatePlaybackState(playbackState: PlaybackStateCompat) {
        progressBar?.let {
            // The spinner is shown only while buffering.
            it.visibility = if (playbackState.state == PlaybackStateCompat.STATE_BUFFERING) {
                VISIBLE
            } else {
                GONE
            }
        }

        val playerButtonResource =
            when (playbackState.state) {
                PlaybackStateCompat.STATE_PLAYING -> R.drawable.ic_pause
                // Buffering shows the pause icon, but a tap during buffering sends stop, not
                // pause.
                PlaybackStateCompat.STATE_BUFFERING -> R.drawable.ic_pause
                else -> R.drawable.ic_play
            }

        val playerButton = ContextCompat.getDrawable(this, playerButtonResource)

        playButton?.setImageDrawable(playerButton)

        // The listener is replaced on every state update, so it always acts on the most recent
        // playbackState.
        playButton?.setOnClickListener {
            when (playbackState.state) {
                PlaybackStateCompat.STATE_PLAYING -> mediaSessionConnection.transportControls?.pause()
                PlaybackStateCompat.STATE_BUFFERING -> mediaSessionConnection.transportControls?.stop()
                else -> {
                    // Check network connectivity before attempting to play
                    if (!AppUtils.isNetworkAvailable(this)) {
                        Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    // Check Wi-Fi only preference
                    if (AppPreferences.isWifiOnlyEnabled(this) && !AppUtils.isWifiConnected(this)) {
                        Toast.makeText(this, getString(R.string.wifi_only_message), Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    // Create media item when user intentionally clicks play
                    playerState?.type?.let { type ->
                        val mediaItem = when (MediaType.valueOf(type)) {
                            MediaType.PODCAST -> {
                                episode?.let { currentEpisode ->
                                    // Track podcast play action
                                    AnalyticsEvents.logPodcastAction(currentEpisode.podcast.collectionName, currentEpisode.podcast.artistName, "play")

                                    MediaItemBuilder.createPodcastItem(
                                        this,
                                        currentEpisode
                                    )
                                }
                            }
                            else -> {
                                radio?.let { currentRadio ->
                                    // Track radio play action
                                    AnalyticsEvents.logRadioAction(
                                        currentRadio.title,
                                        "play"
                                    )

                                    // Following the radio happens only when play is tapped, not
                                    // when the radio is displayed.
                                    viewModel.recordRadioPlay(currentRadio.id)

                                    MediaItemBuilder.createRadioItem(
                                        this,
                                        currentRadio
                                    )
                                }
                            }
                        }

                        // If the radio or episode is not loaded yet, extras stays null and
                        // PREPARE_ACTION is still sent, with no media item.
                        val extras = mediaItem?.let { item ->
                            val extras = Bundle()
                            extras.putParcelable("INTENT_MEDIA_ITEM", item)
                            extras
                        }

                        mediaSessionConnection.transportControls?.sendCustomAction("PREPARE_ACTION", extras)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Held in the companion, so one loaded ad is shared by every MiniPlayerActivity instance;
         * onDestroy of any instance clears it for all.
         */
        private var interstitialAd: InterstitialAd? = null
        /**
         * True while a load has been requested and not yet finished; onAdLoaded and
         * onAdFailedToLoad both set it back to false.
         */
        private var adLoading = false // Track if an ad load is in progress to prevent duplicate loads

        /**
         * Creates an ad load callback for the mini player.
         */
        fun createLoadCallback() = object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                adLoading = false // Reset for next time
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                interstitialAd = null
                adLoading = false // Allow retry on next open
            }
        }
    }

    override fun onDestroy() {
        // Clean up interstitial ad
        interstitialAd = null
        super.onDestroy()
    }
}
