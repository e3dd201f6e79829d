/*
 * Shows a system notification for each incoming Firebase message that carries a notification
 * payload. onMessageReceived first makes sure the interaction channel exists on API 26 and above,
 * then builds a notification from the message's title and body and posts it under one fixed id.
 * Both notification managers are created lazily from the application context on first use. Token
 * refreshes are only logged.
 */
package com.calteto.core.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.calteto.core.R

class MessagingService : FirebaseMessagingService() {

    private val notificationManagerCompat by lazy {
        NotificationManagerCompat.from(applicationContext)
    }

    private val notificationManager by lazy {
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Creates the [NotificationChannel] used for the notifications shown by this service.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createInteractionChannel() {
        val channel = NotificationChannel(INTERACTION_CHANNEL_ID, "Interaction", NotificationManager.IMPORTANCE_LOW).apply {
            description = "Notification interaction"
        }

        // Register the channel with the system
        notificationManager.createNotificationChannel(channel)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun hasInteractionChannel(): Boolean {
        return notificationManager.getNotificationChannel(INTERACTION_CHANNEL_ID) != null
    }

    private fun shouldCreateChannel(): Boolean {
        // The && short-circuits, so hasInteractionChannel, which calls an API 26 method, is
        // reached only on Android O and above; below O this returns false and no channel is
        // created.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasInteractionChannel()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Data-only messages have a null notification, so they produce no notification here.
        message.notification?.let {
            if (shouldCreateChannel()) {
                createInteractionChannel()
            }

            // The channel id only matters on API 26 and above; NotificationCompat ignores it on
            // older versions.
            val notificationCompat = NotificationCompat.Builder(applicationContext, INTERACTION_CHANNEL_ID)
                .setContentTitle(it.title)
                .setContentText(it.body)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.ic_notification)
                .build()

            // Every message uses the same id, so a newer notification replaces the one already
            // shown instead of stacking beside it.
            notificationManagerCompat.notify(MESSAGING_NOTIFICATION_ID, notificationCompat)
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")
    }

    companion object {
        private const val INTERACTION_CHANNEL_ID = "com.calteto.core.notification.INTERACTION"
        private const val MESSAGING_NOTIFICATION_ID = 45878

        private val TAG = MessagingService::class.java.simpleName
    }
}
