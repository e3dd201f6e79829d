package com.calteto.core

import android.app.AlarmManager
import android.app.Application
import android.app.Service
import android.media.MediaFormat
import android.media.session.PlaybackState
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.media.MediaBrowserServiceCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import javax.inject.Provider
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import com.calteto.core.data.database.AppDatabase
import com.calteto.core.service.MediaService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowTransportControls

/**
 * What the device does for the app and Robolectric leaves to its host: it starts MediaService when
 * the app binds to it as a media browser, and tells network listeners about its network.
 */
object DeviceHost {
    /**
     * These callbacks were already told about the current network. The set is cleared when the
     * network changes, so every callback is told again.
     */
    private val announced = mutableSetOf<ConnectivityManager.NetworkCallback>()

    /**
     * The device as the app starts on it: on Wi-Fi, with MediaService answering the app's binds. Call
     * before the main looper runs.
     */
    fun boot(app: Application = RuntimeEnvironment.getApplication()): MediaService {
        // The network is set before MediaService is created.
        setNetwork(wifi = true, app = app)
        return startMediaService(app)
    }

    /** The device's network: connected to the internet, over Wi-Fi or not. */
    fun setNetwork(wifi: Boolean, app: Application = RuntimeEnvironment.getApplication()) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(if (wifi) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        // After a change, every registered callback is told again on the next wait.
        announced.clear()
    }

    /** Calls the network callbacks registered since the last call, as the device does on registration. */
    private fun announceNetwork(app: Application) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetwork ?: return
        val capabilities = manager.getNetworkCapabilities(network) ?: return
        // Only callbacks not yet told are called, each once per network.
        for (callback in shadowOf(manager).networkCallbacks.toList() - announced) {
            announced.add(callback)
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, capabilities)
        }
    }

    /**
     * Creates the media service and answers the app's binds to it. The app binds as it starts, on
     * the main looper's next run, so this comes before the looper runs.
     */
    fun startMediaService(app: Application = RuntimeEnvironment.getApplication()): MediaService {
        val service = Robolectric.buildService(MediaService::class.java).get()
        // buildService does not create the service, so onCreate is called here before onBind.
        service.onCreate()
        // The app's binds to MediaService then receive this binder directly.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        return service
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun app(): App = RuntimeEnvironment.getApplication() as App

    /** What a media controller last sent, the app's by default: Robolectric records it and delivers nothing. */
    fun controls(app: App = app(), compat: MediaControllerCompat.TransportControls = app.mediaSessionConnection.transportControls!!): ShadowTransportControls {
        var type: Class<*> = compat.javaClass
        // The class chain is walked upward until a class declaring mControlsFwk is found.
        while (type.declaredFields.none { it.name == "mControlsFwk" }) type = type.superclass
        val framework = type.getDeclaredField("mControlsFwk").apply { isAccessible = true }.get(compat)
        // Robolectric's shadow of the framework controls records the last action and its
        // arguments.
        return Shadow.extract(framework)
    }

    /** Hands what the app's controller sent to the media service's session, as the device would. */
    fun deliverControls(service: MediaService, compat: MediaControllerCompat.TransportControls = app().mediaSessionConnection.transportControls!!) {
        val controls = controls(compat = compat)
        val callback = MediaService::class.java.getDeclaredField("sessionCallback").apply { isAccessible = true }
            .get(service) as MediaSessionCompat.Callback
        // Anything other than play, pause, stop or seek is taken as a custom action.
        when (controls.lastPerformedAction) {
            PlaybackState.ACTION_PLAY -> callback.onPlay()
            PlaybackState.ACTION_PAUSE -> callback.onPause()
            PlaybackState.ACTION_STOP -> callback.onStop()
            PlaybackState.ACTION_SEEK_TO -> callback.onSeekTo(controls.seekToPositionMs)
            else -> callback.onCustomAction(controls.customAction, controls.customActionArgs)
        }
    }

    /** The device's audio decoder for PCM: it hands the samples on as they are. */
    fun installPcmDecoder() {
        val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_RAW) }
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("device.pcm.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build())
                .build()
        )
        // The decoder copies each input to output unchanged, with 64000-byte buffers.
        ShadowMediaCodec.addDecoder("device.pcm.decoder", ShadowMediaCodec.CodecConfig(64_000, 64_000) { input, output -> output.put(input) })
    }

    /** Fires the next alarm the app set, and runs the job service it starts, as the device would. */
    fun fireNextAlarm(app: App = app()) {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The app may set the alarm from background work, so this waits for one.
        waitUntil { alarms.scheduledAlarms.isNotEmpty() }
        // The alarm with the earliest trigger time fires, not the most recently set one.
        alarms.scheduledAlarms.minByOrNull { it.triggerAtMs }!!.operation!!.send()
        idle()
        // Started services are drained until the job library's service turns up.
        val start = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className?.startsWith("com.evernote.android.job") == true }
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(start.component!!.className) as Class<Service>, start).create().startCommand(0, 1)
    }

    /** The app's own database, as its component holds it. */
    fun database(app: Application = RuntimeEnvironment.getApplication()): AppDatabase {
        val component = (app as GeneratedComponentManagerHolder).generatedComponent()
        // The component keeps the database behind a private field named database, which is read
        // here by reflection.
        val provider = component.javaClass.getDeclaredField("database").apply { isAccessible = true }.get(component)
        return (provider as Provider<*>).get() as AppDatabase
    }

    /** Runs the block off the main thread, as the app's database asks, and returns its result. */
    fun <T> inBackground(block: () -> T): T = Executors.newSingleThreadExecutor().let { executor ->
        try {
            // get waits for the block and rethrows its failure wrapped in an ExecutionException.
            executor.submit(Callable { block() }).get()
        } finally {
            // Each call gets a new executor and shuts it down, so no thread is left running.
            executor.shutdown()
        }
    }

    /** Runs the main looper, and lets background work go on, until the condition holds. */
    fun waitUntil(seconds: Int = 40, condition: () -> Boolean) {
        // By default the wait is 40 s.
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            // Once the deadline has passed, an IllegalStateException ends the wait.
            check(System.currentTimeMillis() < deadline) { "Timed out after $seconds s" }
            // Callbacks registered since the last turn are told about the network.
            announceNetwork(RuntimeEnvironment.getApplication())
            // The main looper's clock moves on a frame, so layout passes and delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // A real sleep lets background threads move on between checks.
            Thread.sleep(50)
        }
        // A final idle runs whatever the last turn posted.
        idle()
    }

    /** The row a list shows for this position, once the list has that many rows and has laid them out. */
    fun RecyclerView.rowAt(position: Int): View {
        // This waits for the items to exist before scrolling to one.
        waitUntil { (adapter?.itemCount ?: 0) > position }
        scrollToPosition(position)
        // The holder exists only after a layout pass, which the wait drives.
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The texts of a view and of the views in it. */
    fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Opens the app's database, which seeds the catalogue and enqueues both syncs, and waits for
     * this sync to end; tells how it ended.
     */
    fun seeded(sync: String = "RadioSyncWorker"): WorkInfo.State {
        // Opening the writable database starts the seeding, and it must run off the main thread.
        inBackground { database().openHelper.writableDatabase }
        return awaitUniqueWork(sync)
    }

    /** Waits for the unique work the app enqueued under this name to finish, and tells how it ended. */
    fun awaitUniqueWork(name: String, app: Application = RuntimeEnvironment.getApplication()): WorkInfo.State {
        val workManager = WorkManager.getInstance(app)
        // An empty list means the work has not been enqueued yet, so the wait goes on.
        waitUntil { workManager.getWorkInfosForUniqueWork(name).get().let { it.isNotEmpty() && it.all { info -> info.state.isFinished } } }
        // Unique work has one entry, and single throws if there is any other count.
        return workManager.getWorkInfosForUniqueWork(name).get().single().state
    }
}
