/*
 * Pauses the session when the network is lost and resumes it when a network returns, but only when
 * this monitor made the pause. pausedForNetwork links the two callbacks: onLost sets it after
 * pausing a playing session, and onAvailable clears it after resuming a session that is still
 * paused. startMonitoring and stopMonitoring are meant to be paired, and the started flag turns
 * repeat calls into no-ops.
 */
package app.playback.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

class NetworkMonitor(
    private val context: Context,
    sessionToken: MediaSessionCompat.Token
) {

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val controller = MediaControllerCompat(context, sessionToken)
    private var pausedForNetwork = false

    private val isPlaying: Boolean
        get() = controller.playbackState.state == PlaybackStateCompat.STATE_PLAYING
    private val isPaused: Boolean
        get() = controller.playbackState.state == PlaybackStateCompat.STATE_PAUSED

    /**
     * Lazy, so the very same callback object is registered and later unregistered.
     */
    private val callback: ConnectivityManager.NetworkCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Resumes only if still paused. A stop clears the flag, as monitoring stops with
                // it.
                if (pausedForNetwork && isPaused) {
                    controller.transportControls.play()
                    pausedForNetwork = false
                }
            }

            override fun onLost(network: Network) {
                if (isPlaying) {
                    controller.transportControls.pause()
                    // Set only after this monitor pauses; a pause made by the user leaves it
                    // false, so onAvailable will not resume that playback.
                    pausedForNetwork = true
                }
            }
        }
    }

    private var started = false

    fun startMonitoring() {
        if (!started) {
            started = true
            // API 24 and later tracks only the default network; older versions listen to any
            // network with cellular, Wi-Fi or VPN transport, where onLost can fire for one network
            // while another stays up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(callback)
            } else {
                val request: NetworkRequest =
                    NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                        .build()
                connectivityManager.registerNetworkCallback(request, callback)
            }
        }
    }

    fun stopMonitoring() {
        if (started) {
            started = false
            // Cleared so that after a later start, onAvailable does not resume a pause made before
            // this stop.
            pausedForNetwork = false
            // An exception from unregistering is ignored; started is already false, so a later
            // start registers again.
            try {
                connectivityManager.unregisterNetworkCallback(callback)
            } catch (e: Exception) {
            }
        }
    }
}
