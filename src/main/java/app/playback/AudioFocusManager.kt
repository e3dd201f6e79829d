/*
 * Requests and gives up audio focus for media playback and reacts to focus changes by driving a
 * media session through its controller. Any focus loss pauses playback and remembers that it did
 * so. A duckable loss lowers volume through the context, which must implement VolumeController. A
 * later gain restores volume and resumes only what a loss paused. On API 26 and above one lazily
 * built AudioFocusRequest is reused, so abandon gets the same object that was requested; older
 * versions use the deprecated listener-based calls.
 */
package app.playback

import android.annotation.TargetApi
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_GAIN
import android.media.AudioManager.AUDIOFOCUS_LOSS
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
import android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.media.AudioAttributesCompat

class AudioFocusManager(
  context: Context,
  sessionToken: MediaSessionCompat.Token,
) : AudioManager.OnAudioFocusChangeListener {

  companion object {
    private val TAG = AudioFocusManager::class.java.simpleName
  }

  private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
  private val mediaController = MediaControllerCompat(context, sessionToken)
  /**
   * Casts the constructor's context, so a context that does not implement VolumeController throws
   * ClassCastException at construction.
   */
  private val volumeController = context as VolumeController
  private val audioAttributes = AudioAttributesCompat.Builder()
    .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
    .setUsage(AudioAttributesCompat.USAGE_MEDIA)
    .build()

  private var ducked = false
  /**
   * Set only when a focus loss itself paused playback, so a gain never resumes something the user
   * paused.
   */
  private var pausedByTransientLoss = false
  private val focusRequestLazy = lazy { buildFocusRequest() }

  fun abandonFocus() {
    if (SDK_INT >= Build.VERSION_CODES.O) {
      abandonFocusApi26()
    } else {
      @Suppress("DEPRECATION")
      audioManager.abandonAudioFocus(this)
    }
  }

  /**
   * A granted request runs the gain branch directly, restoring volume or resuming playback if an
   * earlier loss changed them; a denied request only logs.
   */
  fun requestFocus() {
    val requestFocusResult =
      if (SDK_INT >= Build.VERSION_CODES.O) {
        requestFocusApi26()
      } else {
        audioManager.requestAudioFocus(
          this,
          audioAttributes.legacyStreamType,
          AUDIOFOCUS_GAIN,
        )
      }
    if (requestFocusResult == AUDIOFOCUS_REQUEST_GRANTED) {
      onAudioFocusChange(AUDIOFOCUS_GAIN)
    } else {
      Log.i(TAG, "Playback not started: Audio focus request denied")
    }
  }

  override fun onAudioFocusChange(focusChange: Int) {
    when (focusChange) {
      // Permanent and transient loss are treated alike, and only a session in STATE_PLAYING is
      // paused. A session the user already paused is therefore left paused on the next gain.
      AUDIOFOCUS_LOSS, AUDIOFOCUS_LOSS_TRANSIENT -> {
        if (mediaController.playbackState.state == STATE_PLAYING) {
          pausedByTransientLoss = true
          mediaController.transportControls.pause()
        }
      }
      AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
        if (mediaController.playbackState.state == STATE_PLAYING) {
          ducked = true
          // Lowers output to 20% of full volume; the gain branch sets it back to 1.0.
          volumeController.applyVolume(0.2f)
        }
      }
      AUDIOFOCUS_GAIN -> {
        if (ducked) {
          volumeController.applyVolume(1.0f)
        }
        if (pausedByTransientLoss) {
          mediaController.transportControls.play()
          pausedByTransientLoss = false
        }
      }
    }
  }

  @RequiresApi(Build.VERSION_CODES.O)
  private fun abandonFocusApi26(): Int = audioManager.abandonAudioFocusRequest(lazyFocusRequest())

  /**
   * Uses the same music and media attributes as the legacy path and registers this object as the
   * listener, so focus changes on API 26 and above reach onAudioFocusChange.
   */
  @TargetApi(Build.VERSION_CODES.O)
  private fun buildFocusRequest(): AudioFocusRequest =
    AudioFocusRequest.Builder(AUDIOFOCUS_GAIN).run {
      setAudioAttributes(audioAttributes.unwrap() as AudioAttributes)
      setOnAudioFocusChangeListener(this@AudioFocusManager)
      build()
    }

  @RequiresApi(Build.VERSION_CODES.O)
  private fun lazyFocusRequest() = focusRequestLazy.value

  @RequiresApi(Build.VERSION_CODES.O)
  private fun requestFocusApi26(): Int = audioManager.requestAudioFocus(lazyFocusRequest())

  /**
   * Implemented by the context passed to the constructor; applyVolume receives 0.2 on ducking and
   * 1.0 on regaining focus.
   */
  interface VolumeController {

    fun applyVolume(newVolume: Float)
  }
}
