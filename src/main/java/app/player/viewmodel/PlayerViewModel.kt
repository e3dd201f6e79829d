/*
 * Mirrors the media session's playback state and metadata, plus the player state read through
 * PlayerStateStore, into LiveData for the UI. Two forever-observers and a preference listener, all
 * registered in init, re-post every source update into private MutableLiveData. onCleared detaches
 * them again. A null playback state or metadata is replaced with EMPTY_PLAYBACK_STATE or
 * NOTHING_PLAYING.
 */
package app.player.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import app.playback.EMPTY_PLAYBACK_STATE
import app.playback.NOTHING_PLAYING
import app.playback.PlaybackConnection
import app.telemetry.PlayerStateStore
import com.calteto.core.domain.PlayerState

/**
 * Provides access to the current playback state, the current metadata
 * and the player state kept in the default shared preferences.
 */
open class PlayerViewModel(
    context: Context,
    mediaSessionConnection: PlaybackConnection
) : ViewModel() {

    open val mediaSessionConnection: PlaybackConnection = mediaSessionConnection

    val playbackState: LiveData<PlaybackStateCompat>
        get() = playbackStateData

    val metadata: LiveData<MediaMetadataCompat>
        get() = metadataData

    val playerState: LiveData<PlayerState>
        get() = playerStateData

    private val preferences: SharedPreferences
    /**
     * postValue sets the value later on the main thread, so value can still be null right after
     * construction.
     */
    private val playerStateData = MutableLiveData<PlayerState>().apply {
        postValue(PlayerStateStore.getPlayerState(context))
    }
    private val playbackStateData = MutableLiveData<PlaybackStateCompat>().apply {
        postValue(EMPTY_PLAYBACK_STATE)
    }
    private val metadataData = MutableLiveData<MediaMetadataCompat>().apply {
        postValue(NOTHING_PLAYING)
    }

    /**
     * Property initializers run in declaration order before the init block below. If these
     * observers were moved after init, observeForever would receive null.
     */
    private val playbackStateObserver = Observer<PlaybackStateCompat?> {
        playbackStateData.postValue(it ?: EMPTY_PLAYBACK_STATE)
    }
    private val metadataObserver = Observer<MediaMetadataCompat?> {
        metadataData.postValue(it ?: NOTHING_PLAYING)
    }
    /**
     * Any change to any key in the default preferences re-reads the whole player state. The
     * listener is held in a field because SharedPreferences keeps its listeners only weakly
     * referenced.
     */
    private val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
            playerStateData.postValue(PlayerStateStore.getPlayerState(context))
        }

    init {
        // observeForever has no lifecycle owner, so it must run on the main thread. It stays
        // attached until it is removed in onCleared.
        mediaSessionConnection.playbackState.observeForever(playbackStateObserver)
        mediaSessionConnection.metadata.observeForever(metadataObserver)

        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onCleared() {
        super.onCleared()

        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)

        mediaSessionConnection.playbackState.removeObserver(playbackStateObserver)
        mediaSessionConnection.metadata.removeObserver(metadataObserver)
    }
}
