/*
 * Shows one radio passed in the launching intent, with its artwork, title, favorite, share, alarm,
 * sleep timer and premium buttons, a horizontal recently played list and a banner ad. Playback
 * goes through the injected connection's transport controls. The view model's playback state and
 * metadata feed the play button, the buffering spinner and the header text, but only while the
 * stored player id matches this radio. Two interstitials, one for the play button and one for
 * recent items, are preloaded in onResume into companion fields shared by every instance. The
 * action each one guards runs from the ad's dismiss or show-failure callback, or at once when no
 * ad is ready.
 */
package com.calteto.core.ui.radioplayer

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calteto.core.domain.Radio
import com.calteto.core.ui.common.viewmodel.BillingViewModel
import app.telemetry.AnalyticsEvents
import app.telemetry.PlayerStateStore
import app.helpers.AppPreferences
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import app.helpers.PreferenceStore
import app.helpers.RadioDisplay
import app.ads.BannerAdFactory
import app.ads.InterstitialAds
import app.helpers.AlarmDialogHelper
import app.playback.PlaybackConnection
import app.media.MediaItemBuilder
import com.calteto.core.R
import app.callbacks.RadioListener
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Full-screen radio player with minimal playback controls.
 */
class RadioPlayerActivity : RadioPlayerActivityBase(), RadioListener {

    /**
     * Used only for its transportControls. A null controller makes play, pause and stop send
     * nothing.
     */
    @Inject
    lateinit var mediaSessionConnection: PlaybackConnection

    /**
     * The views are found lazily on first access, so none of them may be read before
     * setContentView in onCreate.
     */
    private val backgroundView: ViewGroup by lazy {
        findViewById(R.id.playerBackground)
    }
    private val backButton: ImageView by lazy {
        findViewById(R.id.backButton)
    }
    private val settingsButton: ImageView by lazy {
        findViewById(R.id.settingsButton)
    }
    private val alarmButton: ImageView by lazy {
        findViewById(R.id.alarmButton)
    }
    private val premiumButton: ImageView by lazy {
        findViewById(R.id.premiumButton)
    }
    private val titleView: TextView by lazy {
        findViewById(R.id.playerTitle)
    }
    private val headerMetadataTextView: TextView by lazy {
        findViewById(R.id.headerMetadata)
    }
    private val artworkView: ImageView by lazy {
        findViewById(R.id.artwork)
    }
    private val shareButton: ImageView by lazy {
        findViewById(R.id.shareButton)
    }
    private val favoriteButton: ImageView by lazy {
        findViewById(R.id.favoriteButton)
    }
    private val playButton: ImageView by lazy {
        findViewById(R.id.playButton)
    }
    private val playerControlsProgressBar: ProgressBar by lazy {
        findViewById(R.id.playerControlsProgressBar)
    }
    private val adArea: ViewGroup by lazy {
        findViewById(R.id.adArea)
    }
    private val adProgressBar: ProgressBar by lazy {
        findViewById(R.id.adProgressBar)
    }
    private val recentRadiosRecentlyPlayedTextView: TextView by lazy {
        findViewById(R.id.recentlyPlayedTitle)
    }
    private val recentRadiosMoreTextView: TextView by lazy {
        findViewById(R.id.recentRadiosMore)
    }
    private val recentRadiosProgressBar: ProgressBar by lazy {
        findViewById(R.id.recentRadiosProgressBar)
    }
    private val recentRadiosRecycleView: RecyclerView by lazy {
        findViewById(R.id.recentRadiosList)
    }

    /**
     * Stays null when BannerAdFactory returns no banner, so the lifecycle calls on it are skipped.
     */
    private var adView: AdView? = null
    /**
     * Read from the intent extra in onCreate. When it is null, binding, sharing, the alarm,
     * favorites and playback all do nothing.
     */
    private var currentRadio: Radio? = null
    /**
     * Holds the recently played pick while an interstitial is on screen, so the dismiss callback
     * can still open it.
     */
    private var recentRadio: Radio? = null

    private val viewModel by viewModels<RadioPlayerActivityViewModel>()
    private val billingViewModel by viewModels<BillingViewModel>()

    /**
     * Fields here live as long as the process, not the activity. A loaded ad or a pending-load
     * flag therefore carries over to the next instance of this screen.
     */
    companion object AdCallbackFactory {
        private var recentItemAd: InterstitialAd? = null
        private var recentItemAdLoading = false

        private var playButtonAd: InterstitialAd? = null
        private var playButtonAdLoading = false

        // Either outcome clears playButtonAdLoading, so the next onResume may request a new ad. A
        // failure leaves playButtonAd null, and the play button then starts playback directly.
        fun playButtonAdCallback(): InterstitialAdLoadCallback =
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    playButtonAd = null
                    playButtonAdLoading = false
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    playButtonAd = interstitialAd
                    playButtonAdLoading = false
                }
            }

        // Works like the play-button callback, but for the recent-item ad and its loading flag.
        fun recentItemAdCallback(): InterstitialAdLoadCallback =
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    recentItemAd = null
                    recentItemAdLoading = false
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    recentItemAd = interstitialAd
                    recentItemAdLoading = false
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activityRadioPlayer)
        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBar)

        // With no extra under this key, currentRadio stays null and the screen shows only the
        // parts that don't need a radio.
        currentRadio = intent.getParcelableExtra("INTENT_DOMAIN_RADIO_PLAYER")

        // LiveData observers registered here deliver values only once the activity is started,
        // which is after currentRadio has been set above.
        observeLiveData()
        bindRadio()
        setupAdBanner()
        setupShareButton()
        loadRecentRadios()
        currentRadio?.let { radio ->
            viewModel.observeFavorite(radio.id).observe(this@RadioPlayerActivity) {
                updateFavoriteButton(it)
            }
            // Returning here only skips quick play. The favorite observer above is already
            // registered.
            if (AppPreferences.isWifiOnlyEnabled(applicationContext) &&
                !AppUtils.isWifiConnected(applicationContext)
            ) {
                return
            }
            if (AppPreferences.isQuickPlayEnabled(applicationContext)) {
                playCurrentRadio()
            }
        }
    }

    override fun onDestroy() {
        // Drops the ad objects held in the companion. The loading flags are left as they are, so a
        // request still in flight can store its result for a later instance.
        recentItemAd = null
        playButtonAd = null
        adView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The *Loading flags stay set while an interstitial request is pending.
        if (!recentItemAdLoading && recentItemAd == null) {
            if (InterstitialAds.shouldShowInterstitial(applicationContext, "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM")) {
                recentItemAdLoading = true
                InterstitialAds.loadInterstitialAd(applicationContext, "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM", recentItemAdCallback())
            }
        }
        if (!playButtonAdLoading && playButtonAd == null) {
            if (InterstitialAds.shouldShowInterstitial(applicationContext, "INTERSTITIAL_PLAY_BUTTON")) {
                playButtonAdLoading = true
                InterstitialAds.loadInterstitialAd(applicationContext, "INTERSTITIAL_PLAY_BUTTON", playButtonAdCallback())
            }
        }
        // Pairs with the pause in onPause, so the banner only refreshes while the screen is in
        // front.
        adView?.resume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Finishes on the toolbar home item and still hands the item on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called by the recent radios list adapter, which gets this activity as its listener.
     */
    override fun onRadioSelected(radio: Radio) {
        recentRadio = radio

        // The impression is recorded before show(). Opening the chosen radio is deferred to the
        // full-screen callback, so the switch happens only after the ad closes. If the ad fails to
        // show, the reference is cleared and the radio opens at once.
        if (recentItemAd != null) {
            InterstitialAds.recordInterstitialShown(applicationContext, "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM")
            recentItemAd?.let { ad ->
                ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        recentItemAd = null
                        openRecentRadio()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        recentItemAd = null
                        openRecentRadio()
                    }
                })
            }
            recentItemAd?.show(this)
        } else {
            // With no ad ready, a showing is still recorded for the key whenever
            // shouldShowInterstitial returns false. After that the radio opens directly.
            if (!InterstitialAds.shouldShowInterstitial(applicationContext, "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM")
            ) {
                InterstitialAds.recordInterstitialShown(applicationContext, "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM")
            }
            openRecentRadio()
        }
    }

    private fun observeLiveData() {
        // Each new state rebuilds the play button icon and its click handler. Each new metadata
        // value may replace the header text.
        viewModel.playbackState.observe(this) { state ->
            updatePlaybackState(state)
        }
        viewModel.metadata.observe(this) { metadata ->
            updateMetadata(metadata)
        }
        billingViewModel.premiumState.observe(this) {
            onRecreateRequested(it)
        }
    }

    /**
     * The flag is reset before recreating. The view model survives recreate(), so the new instance
     * would otherwise see true again and keep recreating. The rebuilt screen rereads isPremium to
     * hide the premium button.
     */
    private fun onRecreateRequested(recreate: Boolean) {
        if (recreate) {
            billingViewModel.resetPremium()
            recreate()
        }
    }

    private fun setupAdBanner() {
        // adArea is usually not laid out yet in onCreate, so its width is 0 and the screen width
        // is used. For example, 1080 px at density 2.75 gives a banner width of 392 dp.
        val displayMetrics = resources.displayMetrics
        val dpi = displayMetrics.density
        val adWidth = adArea.width.toFloat()

        val metrics = if (adWidth == 0f) {
            displayMetrics.widthPixels.toFloat()
        } else {
            adWidth
        }.let {
            (it / dpi).toInt()
        }

        // The maximum height is also turned from pixels into dp, by dividing the bannerHeight
        // dimension by the density.
        val adSize = AdSize.getInlineAdaptiveBannerAdSize(
            metrics,
            (resources.getDimension(R.dimen.bannerHeight) / dpi).toInt()
        )

        adView = BannerAdFactory.createBannerAd(
            applicationContext,
            "BANNER_RADIO_PLAYER",
            adSize
        )
        // The banner is added to adArea only once an ad has loaded. Until then the ad progress bar
        // stays visible.
        adView?.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adArea.removeAllViews()
                adArea.addView(adView)
                adProgressBar.visibility = View.GONE
            }
        })

        // Without a banner, both the area and its spinner are hidden, so no empty slot is left on
        // screen.
        if (adView == null) {
            adArea.visibility = View.GONE
            adProgressBar.visibility = View.GONE
        }
    }

    private fun bindRadio() {
        // The handlers are method references that take a View, matching View.OnClickListener.
        backButton.setOnClickListener(::closeScreen)
        settingsButton.setOnClickListener(::openSettings)
        alarmButton.setOnClickListener(::openAlarm)

        premiumButton.visibility = if (PreferenceStore.isPremium(applicationContext)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        premiumButton.setOnClickListener(::openPremium)

        // The header first shows the radio's description. updateMetadata may later replace it with
        // the current artist.
        currentRadio?.let { radio ->
            val context = applicationContext
            titleView.text = radio.title
            headerMetadataTextView.text = radio.description
            // The image name is looked up as a drawable in this package. An unknown name gives 0,
            // which sends the code to the letter-color fallback below.
            val imageResId = resources.getIdentifier(
                radio.image,
                "drawable",
                packageName
            )
            // The decoder rounds the sample size down to a power of two, so 48 acts as 32. A
            // 960-pixel side, for example, decodes to 30 pixels for the background.
            val options = BitmapFactory.Options()
            options.inSampleSize = 48
            // The bitmap must be mutable, because the Canvas below paints the overlay color
            // straight onto its pixels.
            options.inMutable = true
            val bitmap = BitmapFactory.decodeResource(
                resources,
                imageResId,
                options
            )

            if (imageResId != 0 && bitmap != null) {
                val canvas = Canvas(bitmap)
                canvas.drawColor(ContextCompat.getColor(this, R.color.backgroundOverlay))
                backgroundView.background = BitmapDrawable(resources, bitmap)
                // The artwork uses the full-size drawable. Only the background uses the
                // downsampled bitmap.
                artworkView.setImageDrawable(ContextCompat.getDrawable(context, imageResId))
                artworkView.setBackgroundColor(ContextCompat.getColor(context, R.color.artworkBackground))
            } else {
                // With no usable image, the background gets a color picked by RadioDisplay from
                // the title's first character.
                val titleArray = radio.title.toCharArray()
                val colorId = RadioDisplay.getLetterColor(context, titleArray[0])
                backgroundView.setBackgroundColor(colorId)
            }
            updateFavoriteButton(radio.isFavorite)
        }
    }

    private fun openPremium(view: View) {
        AnalyticsEvents.logViewPremium("radio_player")
        startActivity(NavigationIntents.createPaywallIntent(this.applicationContext))
    }

    private fun closeScreen(view: View) {
        finish()
    }

    private fun openSettings(view: View) {
        val intent = NavigationIntents.createSleepTimerIntent(this.applicationContext)
        startActivity(intent)
    }

    /**
     * The alarm dialog is tied to this radio's id. Without a current radio, the click does
     * nothing.
     */
    private fun openAlarm(view: View) {
        currentRadio?.let { radio ->
            AlarmDialogHelper.openAlarmForRadio(this, radio.id)
        }
    }

    private fun setupShareButton() {
        shareButton.setOnClickListener(::shareRadio)
    }

    private fun loadRecentRadios() {
        // loadRadios is awaited inside lifecycleScope, so the list is filled on the main thread
        // and the work is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            val dataList = viewModel.loadRadios()
            // A null or empty result hides the whole recently played section, its title and its
            // more link included.
            if (dataList != null && dataList.isNotEmpty()) {
                recentRadiosProgressBar.visibility = View.GONE
                recentRadiosRecycleView.apply {
                    // This activity is the adapter's listener, so tapping an item calls
                    // onRadioSelected.
                    adapter = RadioListAdapter(dataList, this@RadioPlayerActivity)
                    layoutManager = LinearLayoutManager(
                        this@RadioPlayerActivity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    isNestedScrollingEnabled = false
                }
            } else {
                recentRadiosRecentlyPlayedTextView.visibility = View.GONE
                recentRadiosMoreTextView.visibility = View.GONE
                recentRadiosProgressBar.visibility = View.GONE
                recentRadiosRecycleView.visibility = View.GONE
            }
        }
        // Set apart from the coroutine, so the more link is clickable whether or not the list has
        // loaded.
        recentRadiosMoreTextView.setOnClickListener(::openRecentRadios)
    }

    private fun shareRadio(view: View) {
        // A radio with a null title shares nothing and logs no share event.
        currentRadio?.let { mRadio ->
            mRadio.title?.let { title ->
                AnalyticsEvents.logShare("radio", "radio_player")
                val text = "${getString(R.string.shareRadioText)} $title."
                val intent = NavigationIntents.createShareIntent(applicationContext, text)
                startActivity(intent)
            }
        }
    }

    /**
     * Starts a new player screen for the chosen radio and finishes this one, so back does not
     * return to the previous radio.
     */
    private fun openRecentRadio() {
        recentRadio?.let { mRadio ->
            AnalyticsEvents.logViewRadio(mRadio.title, "recently_played_list")
            startActivity(
                NavigationIntents.createRadioPlayerIntent(
                    applicationContext,
                    mRadio
                )
            )
            finish()
        }
    }

    /**
     * Opens the full recent radios screen and finishes this player.
     */
    private fun openRecentRadios(view: View?) {
        startActivity(NavigationIntents.createRecentRadiosIntent(this.applicationContext))
        finish()
    }

    /**
     * Logs the play in the view model and analytics first. It then sends PREPARE_ACTION with the
     * built media item in the bundle under INTENT_MEDIA_ITEM.
     */
    private fun playCurrentRadio() {
        currentRadio?.let { mRadio ->
            viewModel.recordPlay(mRadio.id)
            AnalyticsEvents.logRadioAction(mRadio.title, "play")
            val mediaItem = MediaItemBuilder.createRadioItem(applicationContext, mRadio)
            val extra = Bundle()
            extra.putParcelable("INTENT_MEDIA_ITEM", mediaItem)
            val mediaController = mediaSessionConnection.transportControls
            mediaController?.sendCustomAction("PREPARE_ACTION", extra)
        }
    }

    /**
     * isFavorite is the value captured when the listener was set, so a click toggles against the
     * last observed state. A Toast appears only when a favorite is added.
     */
    private fun handleFavoriteClick(isFavorite: Boolean, view: View) {
        currentRadio?.let { mRadio ->
            if (isFavorite) {
                viewModel.removeFavorite(mRadio.id)
                AnalyticsEvents.logRadioAction(mRadio.title, "remove_favorite_list")
            } else {
                viewModel.addFavorite(mRadio.id)
                AnalyticsEvents.logRadioAction(mRadio.title, "add_favorite_list")
                Toast.makeText(
                    this@RadioPlayerActivity,
                    getString(R.string.addedToFavorites),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Metadata for another radio is ignored. An empty or missing artist leaves the current header
     * text as it is, and the text is never put back to the description.
     */
    private fun updateMetadata(metadata: MediaMetadataCompat) {
        val context = applicationContext
        val id = PlayerStateStore.getPlayerState(context).id
        val itMatch = currentRadio != null && (id == currentRadio?.id)
        val artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
        if (itMatch &&
            artist != null &&
            artist.isNotEmpty()
        ) {
            headerMetadataTextView.visibility = View.VISIBLE
            headerMetadataTextView.text = artist
        }
    }

    private fun updateFavoriteButton(isFavorite: Boolean?) {
        // A null value leaves the icon and its listener as they were.
        isFavorite?.let { favorite ->
            val imageResId = if (favorite) {
                R.drawable.icFavorite
            } else {
                R.drawable.icFavoriteBorder
            }
            favoriteButton.setImageDrawable(ContextCompat.getDrawable(this, imageResId))
            // The listener is replaced on every update so that it captures the newest favorite
            // value.
            favoriteButton.setOnClickListener { view ->
                handleFavoriteClick(favorite, view)
            }
        }
    }

    private fun updatePlaybackState(playbackState: PlaybackStateCompat) {
        val context = applicationContext
        val id = PlayerStateStore.getPlayerState(context).id
        val itMatch = currentRadio != null && (id == currentRadio?.id)
        // When the player holds a different radio, the state is treated as STATE_NONE. The button
        // then shows play, and a click starts this radio instead of pausing the other one.
        val state = if (itMatch) {
            playbackState.state
        } else {
            PlaybackStateCompat.STATE_NONE
        }
        val visibility: Int = if (state == PlaybackStateCompat.STATE_BUFFERING) {
            View.VISIBLE
        } else {
            View.GONE
        }
        playerControlsProgressBar.visibility = visibility
        // Playing and buffering both show pause. Every other state shows play.
        val rid: Int = if ((state != PlaybackStateCompat.STATE_PLAYING) &&
            (state != PlaybackStateCompat.STATE_BUFFERING)
        ) {
            R.drawable.icPlay
        } else {
            R.drawable.icPause
        }
        playButton.setImageDrawable(ContextCompat.getDrawable(this, rid))
        // The click handler captures this state, so a click acts on the last state shown, not on a
        // fresh read.
        playButton.setOnClickListener { view ->
            handlePlayButtonClick(state, view)
        }
    }

    /**
     * A playing stream is paused and a buffering one is stopped. Every other state tries to start
     * this radio.
     */
    private fun handlePlayButtonClick(state: Int, view: View) {
        when (state) {
            PlaybackStateCompat.STATE_PLAYING -> {
                val mediaController = mediaSessionConnection.transportControls
                mediaController?.pause()
            }
            PlaybackStateCompat.STATE_BUFFERING -> {
                val mediaController = mediaSessionConnection.transportControls
                mediaController?.stop()
            }
            else -> {
                // The connection checks run in order: no network shows one message, and Wi-Fi only
                // without Wi-Fi shows another. Either one leaves playback untouched.
                if (!AppUtils.isNetworkAvailable(applicationContext)) {
                    Toast.makeText(
                        this@RadioPlayerActivity,
                        getString(R.string.noConnection),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (AppPreferences.isWifiOnlyEnabled(applicationContext) &&
                    !AppUtils.isWifiConnected(applicationContext)
                ) {
                    Toast.makeText(
                        this@RadioPlayerActivity,
                        getString(R.string.wifiOnlyWarning),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // When an ad is loaded, playback starts only from the ad's close callback, or
                    // from its failure to show.
                    if (playButtonAd != null) {
                        // As with recent items, the showing is recorded before show() is called.
                        InterstitialAds.recordInterstitialShown(applicationContext, "INTERSTITIAL_PLAY_BUTTON")
                        playButtonAd?.let { ad ->
                            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    playButtonAd = null
                                    playCurrentRadio()
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    playButtonAd = null
                                    playCurrentRadio()
                                }
                            })
                        }
                        playButtonAd?.show(this)
                    } else {
                        // As in onRadioSelected, a showing is recorded whenever
                        // shouldShowInterstitial returns false. Then playback starts directly.
                        if (!InterstitialAds.shouldShowInterstitial(applicationContext, "INTERSTITIAL_PLAY_BUTTON")
                        ) {
                            InterstitialAds.recordInterstitialShown(applicationContext, "INTERSTITIAL_PLAY_BUTTON")
                        }
                        playCurrentRadio()
                    }
                }
            }
        }
    }
}
