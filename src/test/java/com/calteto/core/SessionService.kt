package com.calteto.core

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import java.util.Collections
import java.util.WeakHashMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/**
 * The device's media session service, as far as the app reads it: the metadata a session publishes
 * reaches every controller of its token, which Robolectric leaves each controller to be told apart.
 */
@Implements(MediaSession::class)
class SessionService : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        published[session.sessionToken] = metadata
        synchronized(controllers) { controllers.filter { it.sessionToken == session.sessionToken } }
            .forEach { Shadow.extract<ShadowMediaController>(it).executeOnMetadataChanged(metadata) }
    }

    /** Each controller as it is made, so the session's metadata can reach it. */
    @Implements(MediaController::class)
    class Controller : ShadowMediaController() {
        @RealObject
        private lateinit var controller: MediaController

        @Implementation
        override fun __constructor__(context: Context?, token: MediaSession.Token?) {
            super.__constructor__(context, token)
            synchronized(controllers) { controllers.add(controller) }
            setMetadata(published[token])
        }
    }

    companion object {
        private val controllers: MutableSet<MediaController> = Collections.newSetFromMap(WeakHashMap())
        private val published = Collections.synchronizedMap(WeakHashMap<MediaSession.Token, MediaMetadata?>())
    }
}
