package com.calteto.core

import app.playback.PlaybackConnection
import com.bumptech.glide.Glide
import com.evernote.android.job.JobApi
import com.evernote.android.job.JobManager
import androidx.work.impl.WorkManagerImpl
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric runs every test in one JVM, where a device would start the app in a new process: before
 * each test's application is created, the process-wide singletons of the app and its libraries go.
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        clear(PlaybackConnection::class.java, "instance")
        clear(WorkManagerImpl::class.java, "sDefaultInstance")
        clear(WorkManagerImpl::class.java, "sDelegatedInstance")
        clear(JobManager::class.java, "instance")
        JobApi.values().forEach { it.invalidateCachedProxy() }
        Glide.tearDown()
    }

    private fun clear(owner: Class<*>, field: String) {
        owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}
