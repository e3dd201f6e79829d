/*
 * Shows the episode passed in the intent, with its artwork, titles and a palette-tinted
 * background, and drives playback through the transport controls of an injected media session
 * connection. Two view-model streams update the screen. Playback state sets the play/pause icon,
 * the spinner and which controls are enabled. Track info sets the times, the seek bar and the skip
 * handlers. Both apply only when the stored player state's id matches this episode. Tapping play
 * sends a custom prepare action, after an interstitial when one is ready; the interstitial lives
 * in the companion object, so it outlives each activity instance. Once the container is measured a
 * banner is created, and one second after it loads it replaces the artwork.
 */
package com.calteto.core.ui.podcastplayer

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calteto.core.domain.Episode
import com.calteto.core.ui.common.viewmodel.BillingViewModel

import app.ads.BannerAdFactory
import app.ads.InterstitialAds
import com.calteto.core.R
import com.bumptech.glide.Glide
import app.helpers.AppPreferences
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import app.helpers.PreferenceStore
import app.media.MediaItemBuilder
import app.playback.PlaybackConnection
import app.telemetry.AnalyticsEvents
import app.telemetry.PlayerStateStore

import palette.PaletteListener

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import kotlinx.coroutines.launch

import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import com.bumptech.glide.request.RequestOptions

/**
 * Hilt injects mediaSessionConnection; all other state is either set up in onCreate or held in the
 * companion object.
 */
@AndroidEntryPoint
class PodcastPlayerActivity : PodcastPlayerActivityBase() {

    /**
     * Every transport action below goes through transportControls with a safe call, so taps have
     * no effect while it is null.
     */
    @Inject
    lateinit var mediaSessionConnection: PlaybackConnection

    /**
     * Set once in onCreate; preparePlayback reads it later, when the user taps play.
     */
    private var episode: Episode? = null
    /**
     * Null until refreshBanner runs after the first measure; the lifecycle callbacks pause, resume
     * and destroy it only if it exists.
     */
    private var adView: AdView? = null

    // Views
    private val backgroundLayout: ConstraintLayout by lazy { findViewById(R.id.playerBackground) }
    private val backButton: ImageView by lazy { findViewById(R.id.buttonBack) }
    private val detailsButton: ImageView by lazy { findViewById(R.id.buttonDetails) }
    private val secondaryButton: ImageView by lazy { findViewById(R.id.buttonSecondary) }
    private val podcastName: TextView by lazy { findViewById(R.id.textPodcastName) }
    private val episodeContainer: FrameLayout by lazy { findViewById(R.id.episodeContainer) }
    private val titleView: TextView by lazy { findViewById(R.id.textTitle) }
    private val infoView: TextView by lazy { findViewById(R.id.textInfo) }
    private val seekBar: SeekBar by lazy { findViewById(R.id.seekBar) }
    private val currentTimeView: TextView by lazy { findViewById(R.id.textCurrentTime) }
    private val durationView: TextView by lazy { findViewById(R.id.textDuration) }
    private val playlistButton: ImageView by lazy { findViewById(R.id.buttonPlaylist) }
    private val rewindButton: ImageView by lazy { findViewById(R.id.buttonRewind) }
    private val playButton: ImageView by lazy { findViewById(R.id.buttonPlay) }
    private val forwardButton: ImageView by lazy { findViewById(R.id.buttonForward) }
    private val loadingIndicator: ProgressBar by lazy { findViewById(R.id.progressLoading) }
    private val shareButton: ImageView by lazy { findViewById(R.id.buttonShare) }

    // View model
    private val playerViewModel: PodcastPlayerActivityViewModel by viewModels()
    private val billingViewModel: BillingViewModel by viewModels()

    /**
     * The seek bar and skip buttons start disabled; only a playing or paused state from the
     * playback observer enables them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activityPodcastPlayer)
        window.statusBarColor = Color.BLACK
        // Reads the episode from the "INTENT_DOMAIN_EPISODE" extra; all the binding and observing
        // below runs only when it is non-null.
        episode = intent.extras?.get("INTENT_DOMAIN_EPISODE") as Episode

        // When premium state reports true, the flag is reset and the activity is recreated, so the
        // secondary button and ads are set up again for the new status.
        billingViewModel.premiumState.observe(this) { recreateActivity -> onRecreateRequested(recreateActivity) }

        // Seeks only when a drag ends; see PodcastPlayerSeekListener.
        val seekListener = PodcastPlayerSeekListener()
        seekBar.setOnSeekBarChangeListener(seekListener)
        seekBar.isEnabled = false
        rewindButton.isEnabled = false
        forwardButton.isEnabled = false

        episode?.let { episodeData ->
            bindEpisode(episodeData)
            bindButtonListeners(episodeData)

            // Banner - created once the container has been measured
            OneShotPreDrawListener.add(episodeContainer) { refreshBanner() }

            // Playback state rebinds the play button and control enablement on each change; track
            // info separately updates times and the seek bar.
            lifecycleScope.launch {
                playerViewModel.playbackState.observe(this@PodcastPlayerActivity) {
                    bindPlaybackStateOnObserve(episodeData, it)
                }
            }

            playerViewModel.trackInfo.observe(this) {
                bindPlaybackState(episodeData, it)
            }
        }
    }

    /**
     * Clearing the shared interstitial here means the next onResume, in any instance, starts a
     * fresh load.
     */
    override fun onDestroy() {
        interstitialAd = null
        adView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Preload the interstitial if none is loaded or loading.
        if (!isAdLoading && interstitialAd == null) {
            val context = applicationContext
            // isAdLoading is set before the load so that a second resume while the request is
            // pending won't start another; the callback from createLoadCallback clears it on
            // either outcome.
            if (InterstitialAds.shouldShowInterstitial(context, ADS_PODCAST_PLAY)) {
                isAdLoading = true
                InterstitialAds.loadInterstitialAd(context, ADS_PODCAST_PLAY, createLoadCallback())
            }
        }

        adView?.resume()
    }

    /**
     * Positions and duration are fed straight to the seek bar, so its max and progress are in the
     * same milliseconds that seekTo takes. When another episode is current, nothing here changes.
     */
    private fun bindPlaybackState(it: Episode, state: PodcastPlayerActivityViewModel.PodcastTrackInfo) {
        if (PlayerStateStore.getPlayerState(applicationContext).id == it.id) {
            currentTimeView?.text = PodcastPlayerActivityViewModel.PodcastTrackInfo.formatPosition(state.currentTrackPosition)
            durationView?.text = PodcastPlayerActivityViewModel.PodcastTrackInfo.formatPosition(state.duration)
            seekBar?.max = state.duration.toInt()
            seekBar?.progress = state.currentTrackPosition.toInt()
            // Rebound on every update so each skip computes from the latest track position
            // reported, not from a live reading.
            rewindButton?.setOnClickListener { onRewindClicked(state) }
            forwardButton?.setOnClickListener { onForwardClicked(state) }
        }
    }

    /**
     * Skips back 10 s and clamps at zero: a position of 7000 gives -3000, which becomes 0; a
     * position of 45000 gives 35000.
     */
    private fun onRewindClicked(state: PodcastPlayerActivityViewModel.PodcastTrackInfo) {
        val pos = state.currentTrackPosition - 10000
        val correctedPos = if (pos > 0) pos else 0L
        mediaSessionConnection.transportControls?.seekTo(correctedPos)
    }

    /**
     * Skips ahead 30 s and clamps at the duration: 100000 with a duration of 120000 gives 130000,
     * which becomes 120000.
     */
    private fun onForwardClicked(state: PodcastPlayerActivityViewModel.PodcastTrackInfo) {
        val pos = state.currentTrackPosition + 30000
        val correctedPos = if (pos < state.duration) pos else state.duration
        mediaSessionConnection.transportControls?.seekTo(correctedPos)
    }

    /**
     * The artwork view is built in code and placed in episodeContainer, the same container that
     * showBannerAd later empties for the banner. The palette listener tints the background once
     * the image has loaded.
     */
    private fun bindEpisode(it: Episode) {
        val image = ImageView(this)

        Glide.with(applicationContext)
            .load(it.image)
            .placeholder(ContextCompat.getDrawable(this, R.drawable.placeholderEpisode))
            .apply(RequestOptions.bitmapTransform(RoundedCorners(5)))
            .listener(
                PaletteListener.with(it.image).intoCallback { palette ->
                    applyPaletteBackground(palette)
                }
            )
            .into(image)

        // Clear all views inside the FrameLayout.
        episodeContainer.removeAllViews()

        // Add image view to ad container
        episodeContainer.addView(image)

        podcastName?.text = it.podcast.collectionName
        titleView?.text = it.title
        infoView?.text = it.info
    }

    private fun bindButtonListeners(it: Episode) {
        backButton?.setOnClickListener(::onBackClicked)
        detailsButton?.setOnClickListener { view -> onDetailsClicked(it, view) }
        playlistButton?.setOnClickListener(::onPlaylistClicked)

        // Shown only to users who are not premium; it opens the paywall.
        secondaryButton.visibility = if (!PreferenceStore.isPremium(applicationContext)) View.VISIBLE else View.GONE
        secondaryButton.setOnClickListener(::onSecondaryClicked)

        shareButton?.setOnClickListener { view -> onShareClicked(it, view) }
    }

    /**
     * Runs from the pre-draw listener because it needs measured sizes. Pixels are divided by
     * density to get the dp that the adaptive size expects: for example, 1080 px at density 2.75
     * gives 392 dp.
     */
    private fun refreshBanner() {
        val density = resources.displayMetrics.density
        val adWidth = (episodeContainer.measuredWidth / density).toInt()
        val adHeight = (episodeContainer.measuredHeight / density).toInt()
        val adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, adHeight)

        adView = BannerAdFactory.createBannerAd(applicationContext, ADS_PODCAST_PLAYER, adSize)

        // The artwork is not swapped at load time; the swap is posted on the main looper
        // LOADING_DELAY_TIME (1000 ms) later.
        adView?.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ showBannerAd() }, LOADING_DELAY_TIME)
            }
        })
    }

    /**
     * Removes the artwork image and shows the banner on the banner background color; after this,
     * the artwork does not return.
     */
    private fun showBannerAd() {
        episodeContainer.removeAllViews()
        episodeContainer.addView(adView)
        episodeContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.bannerBackground))
    }

    /**
     * Takes the vibrant swatch first, then the muted one, then the dominant one. If all are
     * missing or the palette is null, the background stays as it was.
     */
    private fun applyPaletteBackground(palette: Palette?) {
        val bgColor = palette?.vibrantSwatch?.rgb
            ?: palette?.mutedSwatch?.rgb
            ?: palette?.dominantSwatch?.rgb

        bgColor?.let {
            // The gradient runs from the swatch color at the bottom right to gradientEnd at the
            // top left.
            backgroundLayout?.background = GradientDrawable(
                GradientDrawable.Orientation.BR_TL,
                intArrayOf(
                    it,
                    ContextCompat.getColor(this, R.color.gradientEnd)
                )
            )
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Logs the view with the episode title and podcast name before opening the details screen.
     */
    private fun onDetailsClicked(episode: Episode, view: View) {
        AnalyticsEvents.logViewEpisodeInformation(episode.title, episode.podcast.collectionName, SCREEN_NAME)
        startActivity(NavigationIntents.createEpisodeDetailsIntent(this, episode))
    }

    private fun onPlaylistClicked(view: View) {
        startActivity(NavigationIntents.createSleepTimerIntent(this))
    }

    private fun onSecondaryClicked(view: View) {
        AnalyticsEvents.logViewPremium(SCREEN_NAME)
        startActivity(NavigationIntents.createPaywallIntent(this))
    }

    private fun onShareClicked(episode: Episode, view: View) {
        AnalyticsEvents.logShare("podcast", SCREEN_NAME)
        // Builds "<prefix> <podcast name> - <episode title>." and hands it to the share intent.
        val message = getString(R.string.sharePodcastPrefix) + " " + episode.podcast.collectionName + " - " + episode.title + "."
        startActivity(NavigationIntents.createShareIntent(this, message))
    }

    /**
     * Builds a media item for the current episode and sends it as "INTENT_MEDIA_ITEM" with the
     * "PREPARE_ACTION" custom action. Nothing is logged or sent when episode is null.
     */
    private fun preparePlayback() {
        episode?.let { current ->
            AnalyticsEvents.logPodcastAction(current.podcast.collectionName, current.podcast.artistName, "play")
            val podcastItem = MediaItemBuilder.createPodcastItem(applicationContext, current)
            val extra = Bundle()
            extra.putParcelable("INTENT_MEDIA_ITEM", podcastItem)
            mediaSessionConnection.transportControls?.sendCustomAction("PREPARE_ACTION", extra)
        }
    }

    /**
     * Progress is cached on every change, including the programmatic updates from
     * bindPlaybackState. A seek is sent only in onStopTrackingTouch, so a drag yields one seek, to
     * where the thumb was released.
     */
    private inner class PodcastPlayerSeekListener : SeekBar.OnSeekBarChangeListener {
        private var progress: Int = 0

        override fun onProgressChanged(seekbar: SeekBar, progress: Int, fromUser: Boolean) {
            this.progress = progress
        }

        override fun onStartTrackingTouch(seekbar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekbar: SeekBar) {
            mediaSessionConnection.transportControls?.seekTo(progress.toLong())
        }
    }

    /**
     * If the stored player state names a different episode, this one is treated as STATE_NONE:
     * play icon, no spinner and controls disabled.
     */
    private fun bindPlaybackStateOnObserve(it: Episode, state: PlaybackStateCompat) {
        val currentPlayingPodcastId = PlayerStateStore.getPlayerState(applicationContext).id
        val podcastId = it.id
        val playbackState = if (currentPlayingPodcastId == podcastId) state.state else PlaybackStateCompat.STATE_NONE

        // Loading indicator
        loadingIndicator?.visibility = if (playbackState == PlaybackStateCompat.STATE_BUFFERING) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Set icon based on playback state
        val playbackIcon = when (playbackState) {
            // Buffering shows the pause icon because a tap in that state stops playback.
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_BUFFERING -> {
                ContextCompat.getDrawable(this, R.drawable.iconPause)
            }

            else -> ContextCompat.getDrawable(this, R.drawable.iconPlay)
        }
        playButton?.setImageDrawable(playbackIcon)

        // Click on the action button based on the playback state
        playButton?.setOnClickListener {
            handlePlaybackClick(playbackState, it)
        }

        // Buffering and every other state keep seeking and skipping off.
        val shouldEnableControls = playbackState == PlaybackStateCompat.STATE_PLAYING ||
            playbackState == PlaybackStateCompat.STATE_PAUSED

        seekBar?.isEnabled = shouldEnableControls
        rewindButton?.isEnabled = shouldEnableControls
        forwardButton?.isEnabled = shouldEnableControls
    }

    /**
     * Does nothing for false; for true, resets the flag before recreate so the new instance does
     * not act on it again.
     */
    private fun onRecreateRequested(recreateActivity: Boolean) {
        if (recreateActivity) {
            billingViewModel.resetPremium()
            recreate()
        }
    }

    /**
     * Playing pauses and buffering stops. Any other state needs a network, and with the Wi-Fi-only
     * setting on it also needs Wi-Fi, before it prepares playback, either directly or after the
     * interstitial.
     */
    private fun handlePlaybackClick(playbackState: Int, view: View) {
        when (playbackState) {
            PlaybackStateCompat.STATE_PLAYING -> {
                mediaSessionConnection.transportControls?.pause()
            }

            PlaybackStateCompat.STATE_BUFFERING -> {
                mediaSessionConnection.transportControls?.stop()
            }

            else -> {
                // Check network and the Wi-Fi-only setting
                if (!AppUtils.isNetworkAvailable(applicationContext)) {
                    val message = getString(R.string.messageNoInternet)
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                } else if (!AppPreferences.isWifiOnlyEnabled(applicationContext) || AppUtils.isWifiConnected(applicationContext)) {
                    // With an interstitial ready, playback is prepared from the content callback
                    // below, not right away, whether the ad is dismissed or fails to show; either
                    // callback clears the ad so a new one can be preloaded.
                    if (interstitialAd != null) {
                        // Records the showing before the callback is attached and show is called.
                        InterstitialAds.recordInterstitialShown(applicationContext, ADS_PODCAST_PLAY)
                        interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                interstitialAd = null
                                preparePlayback()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                interstitialAd = null
                                preparePlayback()
                            }
                        })
                        interstitialAd?.show(this)
                    } else {
                        // With no ad ready, a showing is recorded only when shouldShowInterstitial
                        // returns false; playback is then prepared right away.
                        if (!InterstitialAds.shouldShowInterstitial(applicationContext, ADS_PODCAST_PLAY)) {
                            InterstitialAds.recordInterstitialShown(applicationContext, ADS_PODCAST_PLAY)
                        }

                        preparePlayback()
                    }
                } else {
                    val message = getString(R.string.messageNoWifi)
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * These fields are shared by every instance of the activity in the process, so an ad loaded
     * for one instance can be shown from another.
     */
    companion object {
        private const val SCREEN_NAME = "podcast_player"
        private const val ADS_PODCAST_PLAY = "INTERSTITIAL_PODCAST_PLAY"
        private const val ADS_PODCAST_PLAYER = "BANNER_PODCAST_PLAYER"
        private const val LOADING_DELAY_TIME = 1000L
        /**
         * Set only by the load callback; cleared on dismiss, on failure to show, on failure to
         * load and in onDestroy.
         */
        private var interstitialAd: InterstitialAd? = null
        private var isAdLoading = false

        /**
         * Both outcomes clear isAdLoading, so onResume may try again; only a successful load
         * stores the ad.
         */
        fun createLoadCallback(): InterstitialAdLoadCallback {
            return object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    isAdLoading = false
                }

                override fun onAdLoaded(iAd: InterstitialAd) {
                    interstitialAd = iAd
                    isAdLoading = false
                }
            }
        }
    }
}
