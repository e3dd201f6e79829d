/*
 * Runs a media session for radio streams and podcasts. A custom prepare action picks an item and
 * queues its URLs. Each URL is expanded by the playlist parser into a playlist, and the player
 * gets one entry at a time. Player events come back through playerListener, which publishes
 * playback state and metadata on the session. On an error the service moves to the next playlist
 * entry, then to the next queued URL, and stops once both are used up. A controller attached to
 * the service's own session sees each state and metadata change and keeps the Now Playing
 * notification and foreground status in step.
 */
package com.calteto.core.service

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.app.Notification
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.calteto.core.R
import helpers.ServiceHelper
import app.helpers.AppUtils
import app.media.MediaItem
import app.media.MediaItemBuilder
import media.MediaTree
import app.media.MediaType
import app.media.PlaylistParser
import app.playback.AudioFocusManager
import app.playback.MediaPlayerController
import app.playback.NowPlayingNotifier
import app.playback.device.BecomingNoisyReceiver
import app.playback.device.NetworkMonitor
import app.telemetry.PlayerStateStore
import com.google.android.exoplayer2.C
import java.util.ArrayDeque
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Implementing VolumeController lets AudioFocusManager set the player volume through applyVolume.
 */
class MediaService : MediaBrowserServiceCompat(), AudioFocusManager.VolumeController {
    private var player: MediaPlayerController? = null
    private var mediaSession: MediaSessionCompat? = null
    private var mediaController: MediaControllerCompat? = null
    private var audioFocusManager: AudioFocusManager? = null
    private var becomingNoisyReceiver: BecomingNoisyReceiver? = null
    private var networkMonitor: NetworkMonitor? = null
    private var controllerCallback: MediaControllerCompat.Callback? = null
    private var currentItem: MediaItem? = null
    /**
     * currentIndex points into playlist, and once a playlist is loaded currentStreamUrl is the
     * entry at that index; onPlay reads only currentStreamUrl.
     */
    private var currentIndex = 0
    private var currentStreamUrl: String? = null
    private var mediaTree: MediaTree? = null
    /**
     * streams holds the selected item's remaining URLs, taken from the front by loadNextStream;
     * playlist holds what the current URL resolved to.
     */
    private val streams = ArrayDeque<String>()
    private val playlist = ArrayList<String>()
    private val playlistParser: PlaylistParser = PlaylistParser()
    private val job: Job = SupervisorJob()
    /**
     * Launched work runs on the main thread, like the session callbacks, so the shared fields are
     * touched from one thread; the SupervisorJob keeps one failed launch from cancelling the
     * others, and onDestroy cancels them all.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    private val playerListener: MediaPlayerController.PlayerListener = object : MediaPlayerController.PlayerListener {
        override fun onIcyInfo(icyInfoTitle: String) {
            // Stream titles go to the artist field; an empty title falls back to the item
            // description.
            updateArtistMetadata(icyInfoTitle)
        }

        // The player reports that playback is running; the position is -1 when there is no player.
        override fun isPlaying() {
            val position = player?.getPosition() ?: -1L
            applyPlaybackState(PlaybackStateCompat.STATE_PLAYING, position)
            updateDurationMetadata()
        }

        // Example: with three entries, errors at index 0 and 1 move on to entries 1 and 2, and an
        // error at index 2 falls through to the next queued URL.
        override fun onError() {
            // Try next playlist item before stopping
            if (currentIndex < playlist.size - 1) {
                currentIndex++
                currentStreamUrl = playlist[currentIndex]
                // onPlay sets up focus and the helpers again and plays the new currentStreamUrl,
                // and it does nothing when no network is available.
                sessionCallback.onPlay()
            } else {
                // If no items remaining in playlist restart with next stream
                scope.launch { loadNextStream() }
            }
        }

        override fun onEnded() {
            // A stream that ends is handled like a user stop.
            sessionCallback.onStop()
        }
    }
    private val sessionCallback: MediaSessionCompat.Callback = object : MediaSessionCompat.Callback() {
        override fun onStop() {
            // Publishes STOPPED, then releases the player and each helper that onPlay started.
            updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
            player?.release()
            audioFocusManager?.abandonFocus()
            becomingNoisyReceiver?.unregister()
            networkMonitor?.stopMonitoring()
        }

        override fun onPause() {
            // Radio is stopped, with its position reported as unknown, so the next play restarts
            // from currentStreamUrl. Podcasts are paused and keep their position. Other or null
            // types do nothing.
            when (currentItem?.type) {
                MediaType.RADIO -> {
                    updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
                    player?.stop()
                }

                MediaType.PODCAST -> {
                    val position = player?.getPosition() ?: -1L
                    applyPlaybackState(PlaybackStateCompat.STATE_PAUSED, position)
                    player?.pause()
                }

                else -> {}
            }
        }

        override fun onPlay() {
            // Without a network, play leaves the state as it was.
            if (AppUtils.isNetworkAvailable(applicationContext)) {
                // Resuming needs both a user pause and a stored id that matches the current item;
                // otherwise the stream is started again from currentStreamUrl.
                if (player?.isPausedByUser() == true) {
                    val id = PlayerStateStore.getPlayerState(applicationContext).id
                    if (currentItem != null && id == currentItem!!.id) {
                        // Resumes the paused item
                        player?.resume()
                        return
                    }
                }
                audioFocusManager?.requestFocus()
                becomingNoisyReceiver?.register()
                networkMonitor?.startMonitoring()
                // BUFFERING is published before playback starts; PLAYING arrives later through the
                // listener's isPlaying.
                updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING)
                if (player == null) {
                    player = MediaPlayerController()
                    player?.setListener(playerListener)
                }
                // With a null URL nothing is played and the state stays BUFFERING; an empty URL
                // stops the session.
                currentStreamUrl?.let { streamUrl ->
                    if (streamUrl.length > 0) {
                        player?.play(applicationContext, streamUrl)
                    } else { // Stream URL is empty, stop
                        onStop()
                    }
                }
            }
        }

        override fun onSeekTo(newPosition: Long) {
            // A seek keeps the current state, so a paused podcast stays paused at the new
            // position; PLAYING is used when there is no controller or state.
            var state = PlaybackStateCompat.STATE_PLAYING
            if (mediaSession != null && mediaSession!!.controller != null) {
                state = mediaSession!!.controller.playbackState?.state?: PlaybackStateCompat.STATE_PLAYING
            }
            applyPlaybackState(state, newPosition)
            player?.seekTo(newPosition)
        }

        override fun onCustomAction(action: String?, extras: Bundle?) {
            // A null action fails this check, because Kotlin's equals on a nullable String returns
            // false.
            if (action.equals("PREPARE_ACTION") && extras != null) {
                val item = extras.getParcelable<MediaItem>("INTENT_MEDIA_ITEM")
                if (item != null) {
                    // Picking the item that is already playing is ignored, and picking the item
                    // the user paused resumes it; only a different item reaches the code below.
                    if (player?.isPlaying() == true) {
                        val id = PlayerStateStore.getPlayerState(applicationContext).id
                        if (id.equals(item.id)) {
                            Log.w(TAG, "Current MediaItem $item is already playing")
                            return
                        }
                    }
                    if (player?.isPausedByUser() == true) {
                        val id = PlayerStateStore.getPlayerState(applicationContext).id
                        if (id.equals(item.id)) {
                            player?.resume()
                            return
                        }
                    }
                    // New item selected
                    currentItem = item
                    saveLastPlayedMediaItem(item)
                    player?.stop()
                    updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING)
                    // Album art and metadata are set first, then the item's URLs replace the queue
                    // and the first one is loaded.
                    scope.launch {
                        loadAlbumArt()
                        streams.clear()
                        streams.addAll(item.urls)
                        loadNextStream()
                    }
                }
            }
        }

        /* Saves the item as the last played one. */
        private fun saveLastPlayedMediaItem(item: MediaItem) {
            // The stored id is what onPlay and onCustomAction compare against to decide on
            // resuming.
            PlayerStateStore.savePlayerState(applicationContext, item.id, item.type.toString())
        }
    }

    // Sets the metadata of the current item, including its album art
    private suspend fun loadAlbumArt() {
        // A fresh builder replaces all earlier metadata, so any stream title or duration from the
        // previous item is dropped.
        val metadata: MediaMetadataCompat.Builder = MediaMetadataCompat.Builder()
        metadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, currentItem?.id.toString())
        metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentItem?.title)
        metadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentItem?.description)
        val bitmap = MediaItemBuilder.loadBitmap(applicationContext, currentItem)
        metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
        val data = metadata.build()
        mediaSession?.setMetadata(data)
    }

    /**
     * pop throws once the queue is empty, which shows the error toast and stops. Each URL that
     * parses to nothing moves on to the next one. Example: URLs A and B where A parses empty: A is
     * skipped and B's playlist plays. If both are empty, a third call finds the queue empty and
     * stops.
     */
    private suspend fun loadNextStream() {
        val streamUrl: String
        streamUrl = try {
            streams.pop()
        } catch (e: Exception) {
            Toast
                .makeText(applicationContext, getString(R.string.streamError), Toast.LENGTH_SHORT).show()
            sessionCallback.onStop()
            return
        }
        // A non-empty result replaces the playlist and starts at its first entry.
        val resolvedStreamList = playlistParser.parse(streamUrl)
        if (resolvedStreamList.isNotEmpty()) {
            playlist.clear()
            playlist.addAll(resolvedStreamList)
            currentIndex = 0
            currentStreamUrl = playlist[currentIndex]
            sessionCallback.onPlay()
        } else {
            loadNextStream()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The service's sessionToken is set before the helpers and the controller are built,
        // because each of them takes it.
        mediaSession = MediaSessionCompat(this, TAG)
        mediaSession!!.setCallback(sessionCallback)
        mediaSession!!.isActive = true
        sessionToken = mediaSession!!.sessionToken
        if (sessionToken != null) {
            audioFocusManager = AudioFocusManager(this, sessionToken as MediaSessionCompat.Token)
            becomingNoisyReceiver = BecomingNoisyReceiver(this, sessionToken as MediaSessionCompat.Token)
            networkMonitor = NetworkMonitor(this, sessionToken as MediaSessionCompat.Token)
            mediaController = MediaControllerCompat(this, sessionToken as MediaSessionCompat.Token)
            controllerCallback = MediaControllerCallback()
            // Registering on the service's own session routes each state and metadata change into
            // the notification logic.
            mediaController?.registerCallback(controllerCallback!!)
        }
        mediaTree = MediaTree(this, R.xml.rootId)
    }

    override fun onDestroy() {
        // Launched loads are cancelled before the session they write to is released.
        job.cancel()
        audioFocusManager?.abandonFocus()
        becomingNoisyReceiver?.unregister()
        networkMonitor?.stopMonitoring()
        controllerCallback?.let { mediaController?.unregisterCallback(it) }
        player?.release()
        // The listener is detached so a released player cannot call back into this service.
        player?.setListener(null)
        player = null
        mediaSession?.let {
            it.isActive = false
            it.release()
        }
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        // Clients that the media tree does not allow get the empty root id.
        var code = "__EMPTY_ROOT__"
        if (mediaTree != null && mediaTree!!.isAllowed(clientPackageName, clientUid)) {
            code = "__ROOT__"
        }
        return BrowserRoot(code, null)
    }

    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        // Every parent gets an empty list, so browsing shows no items.
        result.sendResult(ArrayList())
    }

    override fun applyVolume(newVolume: Float) {
        // Does nothing while no player exists.
        player?.setVolume(newVolume)
    }

    /* Updates the PlaybackState with an unknown (-1) position value.
   */
    private fun updatePlaybackState(state: Int) {
        // -1 stands for an unknown position.
        applyPlaybackState(state, -1L)
    }

    /* Sets the MediaSession state.
   */
    private fun applyPlaybackState(state: Int, currentTrackPosition: Long) {
        val actions: Long
        // While playing, only stop and pause are offered; in every other state, stop and play.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            actions = PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE
        } else {
            // Leaving PLAYING clears any stream title, which resets the artist to the item
            // description.
            playerListener.onIcyInfo("")
            actions = (PlaybackStateCompat.ACTION_STOP
                    or PlaybackStateCompat.ACTION_PLAY)
        }
        val playbackState: PlaybackStateCompat.Builder = PlaybackStateCompat.Builder()
        playbackState.setActions(actions)
        playbackState.setState(state, currentTrackPosition, 1.0f)
        mediaSession?.setPlaybackState(playbackState.build())
    }

    private fun updateArtistMetadata(artistName: String?) {
        val current = mediaSession?.controller?.metadata
        // Copying the existing metadata means only the artist key changes, and title and art stay
        // as they are.
        val metadata = if (current != null) MediaMetadataCompat.Builder(current) else MediaMetadataCompat.Builder()
        val value = if (artistName == null || artistName.isEmpty()) currentItem?.description else artistName
        metadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, value)
        mediaSession?.setMetadata(metadata.build())
    }

    private fun updateDurationMetadata() {
        val current = mediaSession?.controller?.metadata
        val metadata = if (current != null) MediaMetadataCompat.Builder(current) else MediaMetadataCompat.Builder()
        // Only podcasts get a duration; for radio the metadata is set again without one.
        if (currentItem?.type == MediaType.PODCAST){
            val duration = player?.getDuration()
            // An unknown duration is C.TIME_UNSET, which is no duration to show.
            if (duration != null && duration != C.TIME_UNSET) {
                metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration.toLong())
            }
        }
        // Metadata is set even when nothing changed, which fires onMetadataChanged and refreshes
        // the notification.
        mediaSession?.setMetadata(metadata.build())
    }

    companion object {
        private val TAG = MediaService::class.java.simpleName
        /**
         * startForeground, notify and cancel share this id, so they all address one notification.
         */
        private const val NOTIFICATION_ID = 45879
    }

    /* Updates the Now Playing notification.
   */
    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {
        private val notificationBuilder: NowPlayingNotifier = NowPlayingNotifier(this@MediaService)
        private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(this@MediaService)
        /**
         * Tracks whether startForeground has been called, so it runs once per stretch of playback.
         */
        private var isForeground = false
        override fun onMetadataChanged(newMetadata: MediaMetadataCompat?) {
            // A metadata change reuses the current playback state to rebuild the notification.
            mediaController?.playbackState?.let { updateNotification(it) }
        }

        override fun onPlaybackStateChanged(newState: PlaybackStateCompat?) {
            if (newState != null) {
                updateNotification(newState)
            }
        }

        private fun updateNotification(newState: PlaybackStateCompat) {
            var notification: Notification? = null
            // For STATE_NONE no notification is built, so it stays null.
            if (newState.state != PlaybackStateCompat.STATE_NONE) {
                ServiceHelper.resolveMediaItem(currentItem, sessionToken) { mediaItem: MediaItem, token: MediaSessionCompat.Token ->
                    notification = notificationBuilder.buildNotification(mediaItem, token)
                }
            }
            // Any exception in the branches is caught and dropped, so a step that throws leaves
            // isForeground and the notification as far as the code had got.
            try {
                when (newState.state) {
                    PlaybackStateCompat.STATE_PAUSED -> {
                        // Pausing only acts if the service is in the foreground. It leaves the
                        // foreground but keeps the notification posted.
                        if (isForeground) {
                            stopForeground(false)
                            isForeground = false
                            // stopSelf ends the started state; the service stays alive while
                            // browser clients are still bound.
                            stopSelf()
                            if (notification != null) {
                                notificationManager.notify(NOTIFICATION_ID, notification!!)
                            }
                        }
                    }

                    PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> {
                        if (!isForeground) {
                            // The service is started before startForeground so it stays alive when
                            // browser clients unbind during playback; from the background only a
                            // foreground start is allowed.
                            ContextCompat.startForegroundService(applicationContext, Intent(applicationContext, this@MediaService.javaClass))
                            // isForeground is set only after startForeground returns.
                            startForeground(NOTIFICATION_ID, notification!!)
                            isForeground = true
                        } else if (notification != null) {
                            // While already in the foreground, each change only reposts the
                            // notification.
                            notificationManager.notify(NOTIFICATION_ID, notification!!)
                        }
                    }

                    else -> {
                        // Stopped, error and other states leave the foreground while keeping the
                        // notification.
                        stopForeground(false)
                        // Out of the foreground, so the next play enters it again.
                        isForeground = false
                        stopSelf()
                        if (notification != null) {
                            notificationManager.notify(NOTIFICATION_ID, notification!!)
                        } else {
                            // With no notification built, the posted one is removed as well.
                            stopForeground(true)
                            isForeground = false
                            notificationManager.cancel(NOTIFICATION_ID)
                        }
                    }
                }
            } catch (e: Exception) {
                // ignored
            }
        }
    }
}
