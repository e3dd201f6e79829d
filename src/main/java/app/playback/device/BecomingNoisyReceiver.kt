/*
 * Pauses the session when Android broadcasts that audio is becoming noisy, as when headphones are
 * unplugged, but only if the user preference allows it. register and unregister are guarded by a
 * flag, so repeated calls do nothing, and the controller reads state from the session token given
 * at construction.
 */
package app.playback.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.helpers.AppPreferences

class BecomingNoisyReceiver(
    private val context: Context,
    sessionToken: MediaSessionCompat.Token
) : BroadcastReceiver() {

    private val controller = MediaControllerCompat(context, sessionToken)

    private val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

    fun register() {
        if (!registered) {
            context.registerReceiver(this, intentFilter)
            registered = true
        }
    }

    fun unregister() {
        if (registered) {
            // Any exception from unregistering is swallowed and the flag is still cleared, so a
            // later register call runs again.
            try {
                context.unregisterReceiver(this)
            } catch (e: Exception) {
            }
            registered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            val canPlay = AppPreferences.isUnplugHeadphonesEnabled(context)
            // Pauses only when the preference is on and the session is in STATE_PLAYING; paused or
            // buffering sessions are left alone.
            if (canPlay &&
                controller.playbackState.state ==
                PlaybackStateCompat.STATE_PLAYING
            ) {
                controller.transportControls.pause()
            }
        }
    }

    private var registered = false
}
