/*
 * Robolectric tests that run the app's radio and podcast catalogue syncs against a loopback HTTP
 * server on StandInServer.PORT, then check the stored rows and publish times. Each test gets its
 * application, database and service from DeviceHost. openAndSync returns two work states, which
 * the tests compare with SUCCEEDED or FAILED. The tests cover a full sync, a locale with non-ASCII
 * digits, a no-content answer, an error answer or no server, and a repeated sync.
 */
package com.calteto.core.work

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.helpers.PreferenceStore
import com.calteto.core.DeviceHost
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StandInServer
import java.net.InetAddress
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CatalogueSyncTest {

    private val app = RuntimeEnvironment.getApplication()
    private val database = DeviceHost.database(app)
    private val service = DeviceHost.boot(app)

    /**
     * Collects the id column in ascending order. generateSequence stops at the first null, which
     * comes once the cursor has no next row, so an empty table gives an empty list; use closes the
     * cursor.
     */
    private fun ids(table: String) = DeviceHost.inBackground {
        database.query("SELECT id FROM $table ORDER BY id", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getLong(0) else null }.toList()
        }
    }

    /** Opening the database seeds it and enqueues both syncs. */
    private fun openAndSync(): Pair<WorkInfo.State, WorkInfo.State> {
        // Kotlin evaluates the left side of to first, so the seeded() result is taken before the
        // wait for the unique work named PodcastSyncWorker begins.
        return DeviceHost.seeded() to DeviceHost.awaitUniqueWork("PodcastSyncWorker")
    }

    @Test
    fun syncsReplaceTheCatalogueWithTheApisAndRecordItsTime() {
        // use closes the server when the block ends, so the assertions after it read only local
        // rows and preferences.
        StandInServer.start().use {
            assertEquals(WorkInfo.State.SUCCEEDED to WorkInfo.State.SUCCEEDED, openAndSync())
        }

        // Ten rows with 10 missing and 11 present, unlike the 1 to 10 that the failing and
        // no-content tests keep, so the synced data took the place of the old rows.
        assertEquals((1L..9L).toList() + 11L, ids("radio"))
        assertEquals(listOf(1L, 2L, 4L), ids("podcast"))
        assertEquals(1767225600L, PreferenceStore.getRadioPublishTimestamp(app))
        assertEquals(1767225600L, PreferenceStore.getPodcastPublishTimestamp(app))
    }

    @Test
    fun aDeviceWhoseLocaleWritesOtherDigitsStillSignsItsRequests() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("fa"))
        try {
            StandInServer.start().use {
                assertEquals(WorkInfo.State.SUCCEEDED to WorkInfo.State.SUCCEEDED, openAndSync())
            }
        } finally {
            // Restores the saved default so later tests in the same process do not run under "fa".
            Locale.setDefault(locale)
        }
    }

    @Test
    fun noContentLeavesTheCatalogueAsItIs() {
        // The stored publish times are set to the value a full sync records. The sync is then
        // expected to get no newer catalogue.
        PreferenceStore.setRadioPublishTimestamp(app, 1767225600L)
        PreferenceStore.setPodcastPublishTimestamp(app, 1767225600L)
        StandInServer.start().use {
            assertEquals(WorkInfo.State.SUCCEEDED to WorkInfo.State.SUCCEEDED, openAndSync())
        }

        // The same ids that survive a failed sync, as opposed to the 1 to 9 plus 11 and the 1, 2,
        // 4 of a full sync.
        assertEquals((1L..10L).toList(), ids("radio"))
        assertEquals(listOf(1L, 2L, 3L), ids("podcast"))
    }

    @Test
    fun anErrorAnswerOrNoServerFailsTheSync() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(500))
            server.start(InetAddress.getLoopbackAddress(), StandInServer.PORT)
            // Only the first state is asserted while this server runs.
            assertEquals(WorkInfo.State.FAILED, openAndSync().first)
        }
        // No server at all: the podcast sync's request is refused.
        assertEquals(WorkInfo.State.FAILED, DeviceHost.awaitUniqueWork("PodcastSyncWorker"))
        // A failed sync leaves the radio rows as they were.
        assertEquals((1L..10L).toList(), ids("radio"))
    }

    @Test
    fun aSecondSyncWithinTheHourMakesNoRequest() {
        StandInServer.start().use { server ->
            openAndSync()
            // Taken after the first syncs have finished, so it includes all of their requests.
            val requests = server.requestCount

            val again = OneTimeWorkRequest.Builder(RadioSyncWorker::class.java).build()
            WorkManager.getInstance(app).enqueue(again)
            // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so this wait ends even if
            // the work fails. The next line then checks which state it reached.
            DeviceHost.waitUntil { WorkManager.getInstance(app).getWorkInfoById(again.id).get().state.isFinished }

            assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(again.id).get().state)
            // An unchanged count means the second run finished without reaching the server, yet it
            // still reports SUCCEEDED.
            assertEquals(requests, server.requestCount)
        }
    }
}
