/*
 * Builds the media-style playback notification from a session's current state and metadata,
 * creating its low-importance channel on first use on Android O and later. buildNotification opens
 * a controller on the given token, picks the action buttons from the playback state, and then
 * reads title, artist and album art from that same controller. The play, pause and stop actions
 * are built once per instance and fire media-button intents, so taps reach the session through
 * MediaButtonReceiver. A null result means no notification should be shown for the current state.
 */
package app.playback

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.calteto.core.R
import app.media.MediaItem

/**
 * Builds Notifications that make up the foreground notification to be shown by the player.
 */
class NowPlayingNotifier(private val context: Context) {

    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Built at construction, so these three actions are shared by every notification this instance
     * builds.
     */
    private val playAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_play, context.getString(R.string.play),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY)
    )
    private val pauseAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_pause, context.getString(R.string.pause),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE)
    )
    private val stopAction: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.ic_stop, context.getString(R.string.stop),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP)
    )

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        notificationManager.createNotificationChannel(
            NotificationChannel(
                NOW_PLAYING_CHANNEL,
                "Media playback",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Media playback controls"
            }
        )
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun channelExists(): Boolean =
        notificationManager.getNotificationChannel(NOW_PLAYING_CHANNEL) != null

    /**
     * The version check runs first, so channelExists, which needs API 26, is never reached on
     * older devices.
     */
    private fun shouldCreateChannel(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelExists()

    fun buildNotification(
        mediaItem: MediaItem,
        sessionToken: MediaSessionCompat.Token
    ): Notification? {
        // On O and later a notification posted to a channel that does not exist is not shown, so
        // the channel must exist before the builder below uses it.
        if (shouldCreateChannel()) {
            createChannel()
        }

        // Controller for reading the session's state and metadata
        val controller = MediaControllerCompat(context, sessionToken)
        val builder = NotificationCompat.Builder(
            context,
            NOW_PLAYING_CHANNEL
        )

        // Only playing, buffering and paused produce a notification; any other state, such as
        // STATE_NONE or STATE_STOPPED, returns null before metadata is read. Buffering gets only
        // the stop action.
        when (controller.playbackState.state) {
            PlaybackStateCompat.STATE_PLAYING -> {
                // The share action is built on each call because its pending intent comes from the
                // given media item.
                val title = context.getString(R.string.share)
                val shareAct = NotificationCompat.Action(
                    R.drawable.ic_share, title,
                    mediaItem.sharePendingIntent
                )
                builder.addAction(pauseAction)
                    .addAction(stopAction)
                    .addAction(shareAct)
            }
            PlaybackStateCompat.STATE_BUFFERING -> {
                builder.addAction(stopAction)
            }
            PlaybackStateCompat.STATE_PAUSED -> {
                val title = context.getString(R.string.share)
                val shareAct = NotificationCompat.Action(
                    R.drawable.ic_share, title,
                    mediaItem.sharePendingIntent
                )
                builder.addAction(playAction)
                    .addAction(stopAction)
                    .addAction(shareAct)
            }
            else -> return null
        }

        // Read after the state check, from the same controller, so title, artist and art match the
        // session being shown. A session that has no metadata yet gets no notification yet.
        val mediaMetadata = controller.metadata ?: return null
        // Index 0 is the first action added above, so the compact view shows pause while playing,
        // stop while buffering and play while paused.
        val style = MediaStyle()
            .setMediaSession(sessionToken)
            .setShowActionsInCompactView(0)

        // The notification stays ongoing unless playback is paused; a paused notification is dismissable.
        val isPlaying = controller.playbackState.state != PlaybackStateCompat.STATE_PAUSED

        // Tapping the notification fires the item's action intent, while swiping it away sends
        // ACTION_STOP through MediaButtonReceiver. setWhen is given a time, but setShowWhen(false)
        // keeps it hidden.
        return builder.setContentIntent(mediaItem.actionPendingIntent)
            .setContentTitle(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
            .setContentText(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
            .setLargeIcon(mediaMetadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART))
            .setSmallIcon(R.drawable.ic_notification)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(false)
            .setShowWhen(false)
            .setOngoing(isPlaying)
            .setStyle(style)
            .build()
    }
}

/**
 * Private at top level, so the ID is visible only in this file; the same ID names the channel
 * created above and the channel every builder posts to.
 */
private const val NOW_PLAYING_CHANNEL: String = "com.calteto.core.media.NOW_PLAYING"
