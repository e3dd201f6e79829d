/*
 * Shows a car-mode player screen that follows the current player. It observes the view model's
 * player state to load and display the radio or episode, and the playback state to switch the
 * cover between play and pause actions. Displaying an item also stores it in selectedMediaItem.
 * The play action later sends that item through the playback connection's transport controls as a
 * custom prepare action. Three buttons either open other car-mode screens or close the activity.
 */
package com.calteto.core.ui.carmode

import android.graphics.Color
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.calteto.core.domain.Episode
import com.calteto.core.domain.PlayerState
import com.calteto.core.domain.Radio
import com.calteto.core.R
import com.bumptech.glide.Glide
import app.helpers.AppPreferences
import app.helpers.AppUtils
import app.helpers.NavigationIntents
import app.helpers.RadioDisplay
import kotlinx.coroutines.launch
import app.media.MediaItem
import app.media.MediaItemBuilder
import app.media.MediaType
import app.playback.PlaybackConnection

class CarModeActivity : CarModeActivityBase() {
    /**
     * Every cover click listener reads this. Because it is lateinit, a tap before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mediaSessionConnection: PlaybackConnection

    /**
     * Set by showEpisode and showRadio. It stays null until a player state has loaded, and while
     * it is null the play action sends nothing.
     */
    private var selectedMediaItem: MediaItem? = null

    /**
     * These lookups run lazily on first access, so they only resolve after setContentView in
     * onCreate.
     */
    private val imageView by lazy { findViewById<ImageView>(R.id.image_view) }
    private val imageTextView by lazy { findViewById<TextView>(R.id.image_text_view) }
    private val titleView by lazy { findViewById<TextView>(R.id.title_text_view) }
    private val subtitleView by lazy { findViewById<TextView>(R.id.subtitle_text_view) }

    private val coverImageView by lazy { findViewById<ImageView>(R.id.cover_image_view) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progress_bar) }

    private val bluetoothButton by lazy { findViewById<Button>(R.id.bluetooth_button) }
    private val settingsButton by lazy { findViewById<Button>(R.id.settings_button) }
    private val closeButton by lazy { findViewById<Button>(R.id.close_button) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_mode)
        window.statusBarColor = Color.BLACK

        // Each emission launches its own load coroutine and nothing cancels an earlier one, so
        // whichever load finishes last decides what is displayed.
        viewModel.playerState.observe(this) { state ->
            loadPlayerState(state)
        }

        viewModel.playbackState.observe(this) { playbackState ->
            updatePlaybackState(playbackState)
        }

        // Buttons
        bluetoothButton.setOnClickListener {
            startActivity(NavigationIntents.createCarModePopularIntent(applicationContext))
        }

        settingsButton.setOnClickListener {
            startActivity(NavigationIntents.createCarModeFavoritesIntent(applicationContext))
        }

        closeButton.setOnClickListener {
            finish()
        }
    }

    private fun updatePlaybackState(playbackState: PlaybackStateCompat) {
        // Progress bar
        val isBuffering = playbackState.state == PlaybackStateCompat.STATE_BUFFERING
        // The spinner is visible only in STATE_BUFFERING and is hidden for every other state.
        progressBar.visibility = if (isBuffering) View.VISIBLE else View.GONE

        // Cover image view
        val playbackStateCompat = playbackState.state
        // Picks an icon and click action as a pair. PLAYING gives a pause icon that pauses.
        // BUFFERING gives a pause icon that stops loading. Any other state, such as paused,
        // stopped or error, gives a play icon that prepares the selected item.
        val (image, listener) = when (playbackStateCompat) {
            PlaybackStateCompat.STATE_PLAYING -> {
                ContextCompat.getDrawable(this, R.drawable.ic_pause) to View.OnClickListener {
                    // transportControls is nullable, so when it is null the tap does nothing.
                    mediaSessionConnection.transportControls?.pause()
                }
            }
            PlaybackStateCompat.STATE_BUFFERING -> {
                ContextCompat.getDrawable(this, R.drawable.ic_pause) to View.OnClickListener {
                    mediaSessionConnection.transportControls?.stop()
                }
            }
            else -> {
                ContextCompat.getDrawable(this, R.drawable.ic_play) to View.OnClickListener {
                    // The network check runs before the Wi-Fi-only preference check. Failing
                    // either one shows a toast and returns without sending anything.
                    if (!AppUtils.isNetworkAvailable(this)) {
                        Toast.makeText(
                            this,
                            getString(R.string.no_network_connection),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@OnClickListener
                    }

                    if (AppPreferences.isWifiOnlyEnabled(this)) {
                        if (!AppUtils.isWifiConnected(this)) {
                            Toast.makeText(
                                this,
                                getString(R.string.no_wifi_connection),
                                Toast.LENGTH_SHORT
                            ).show()
                            return@OnClickListener
                        }
                    }

                    // The item travels as a parcelable under "INTENT_MEDIA_ITEM" in a
                    // "PREPARE_ACTION" custom action.
                    selectedMediaItem?.let { mediaItem ->
                        val arguments = Bundle()
                        arguments.putParcelable("INTENT_MEDIA_ITEM", mediaItem)
                        mediaSessionConnection.transportControls?.sendCustomAction(
                            "PREPARE_ACTION",
                            arguments
                        )
                    }
                }
            }
        }

        // The listener is replaced on every playback update, so only the action for the latest
        // state stays bound.
        coverImageView.setImageDrawable(image)
        coverImageView.setOnClickListener(listener)
    }

    private fun loadPlayerState(playerState: PlayerState) {
        lifecycleScope.launch {
            // valueOf needs an exact enum name. A type string that matches no MediaType throws
            // IllegalArgumentException instead of reaching the else branch.
            when (MediaType.valueOf(playerState.type)) {
                MediaType.RADIO -> {
                    // A null result leaves the current display and selectedMediaItem unchanged.
                    viewModel.loadRadioById(playerState.id)?.let {
                        showRadio(it)
                    }
                }
                MediaType.PODCAST -> {
                   viewModel.loadEpisode(playerState.id)?.let {
                       showEpisode(it)
                   }
                }
                else -> {
                    // Any other type falls back to the view model's default radio
                    viewModel.loadRadio()?.let {
                        showRadio(it)
                    }
                }
            }
        }
    }

    private fun showEpisode(episode: Episode) {
        // Stored so the play action can prepare this episode.
        selectedMediaItem = MediaItemBuilder.createPodcastItem(this, episode)

        titleView.text = episode.title
        subtitleView.text = episode.podcast.collectionName

        imageTextView.visibility = View.GONE
        imageView.visibility = View.VISIBLE

        // Episodes always use the image view and never the letter fallback that radios use.
        Glide.with(applicationContext).load(episode.image).into(imageView)
    }

    private fun showRadio(radio: Radio) {
        selectedMediaItem = MediaItemBuilder.createRadioItem(this, radio)

        titleView.text = radio.title
        subtitleView.text = radio.description

        // getIdentifier returns 0 when no drawable with that name exists in this package, which
        // selects the letter fallback below.
        val imageResId = resources.getIdentifier(radio.image, "drawable", packageName)
        if (imageResId != 0) {
            // Show the image view if there is a valid identifier
            imageTextView.visibility = View.GONE
            imageView.visibility = View.VISIBLE

            Glide.with(applicationContext)
                .load(imageResId)
                .into(imageView)
        } else {
            // Hide the image view and show the first letter of the title instead
            imageView.visibility = View.GONE
            imageTextView.visibility = View.VISIBLE

            // Takes the title's first character; for example, "Jazz FM" shows "J" on the color
            // RadioDisplay gives for 'J'. An empty title throws an index exception here.
            imageTextView.text = radio.title.toCharArray()[0].toString()
            imageTextView.setBackgroundColor(
                RadioDisplay.getLetterColor(applicationContext, radio.title.toCharArray()[0])
            )
        }
    }

    /**
     * The viewModels() delegate resolves lazily, so the observers in onCreate can use it even
     * though it is declared last. It also keeps the same instance across configuration changes.
     */
    private val viewModel: CarModeActivityViewModel by viewModels()
}
