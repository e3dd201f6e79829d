/*
 * Keeps one process-wide MediaBrowserCompat connection to the playback service and mirrors its
 * state into LiveData. Connecting starts as soon as an instance is built; once onConnected fires,
 * a controller is created on the browser's session token and its callback pushes metadata and
 * playback state into the exposed LiveData, putting the empty defaults in place of nulls. Until
 * then the controller and transportControls are null. getOrCreate hands out a single shared
 * instance.
 */
package app.playback

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData

/**
 * Connects to the playback service and exposes its connection state, playback state and metadata.
 */
class PlaybackConnection(
    context: Context,
    serviceComponent: ComponentName
) {

    /**
     * postValue delivers on the main thread later, so observers see false, the empty state and the
     * empty metadata only after the main loop runs.
     */
    private val connected = MutableLiveData<Boolean>().apply {
        postValue(false)
    }
    val playbackState = MutableLiveData<PlaybackStateCompat>().apply {
        postValue(getEmptyPlaybackState())
    }
    val metadata = MutableLiveData<MediaMetadataCompat>().apply {
        postValue(getEmptyMetadata())
    }
    /**
     * Must be initialized before browser, whose construction hands over this callback and calls
     * connect().
     */
    private val connectionCallback = ConnectionCallback(context)
    private val browser = MediaBrowserCompat(
        context, serviceComponent,
        connectionCallback, null
    ).apply {
        connect()
    }
    private var controller: MediaControllerCompat? = null

    /**
     * Null until the first onConnected, so callers need a safe call.
     */
    val transportControls get() = controller?.transportControls

    fun getConnected() = connected


    private inner class ConnectionCallback(
        private val context: Context
    ) : MediaBrowserCompat.ConnectionCallback() {

        override fun onConnected() {
            controller = MediaControllerCompat(
                context,
                browser.sessionToken
            ).apply {
                registerCallback(MediaControllerCallback())
            }
            connected.postValue(true)
        }

        override fun onConnectionSuspended() {
            connected.postValue(false)
        }

        override fun onConnectionFailed() {
            connected.postValue(false)
        }
    }

    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            this@PlaybackConnection.metadata.postValue(
                metadata ?: getEmptyMetadata()
            )
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState.postValue(state ?: getEmptyPlaybackState())
        }

        // Reports the connection as no longer available.
        override fun onSessionDestroyed() {
            // Takes the same path as a suspension and posts false to connected; the controller
            // field stays set.
            connectionCallback.onConnectionSuspended()
        }
        override fun onQueueChanged(queue: MutableList<MediaSessionCompat.QueueItem>?) {
        }
    }

    companion object {
        @Volatile
        private var instance: PlaybackConnection? = null

        @JvmStatic
        fun getOrCreate(context: Context, serviceComponent: ComponentName): PlaybackConnection {
            // Double-checked locking on the @Volatile field: only the first call's context and
            // component are used, and arguments on later calls are ignored.
            return instance ?: synchronized(this) {
                instance ?: PlaybackConnection(context, serviceComponent).also {
                    instance = it
                }
            }
        }
    }
}
