/*
 * Checks the catalogue the app seeds into its database on first open and the per-item actions
 * stored beside it. The database is taken from the app's Hilt component, and every query goes
 * through DeviceHost.inBackground because the database refuses main-thread access.
 * DeviceHost.seeded opens the database, which triggers the import, and then waits for the radio
 * sync to finish. The later tests build on that seeded state, either changing rows directly or
 * going through the favourite repositories and polling until each write shows.
 */
package app.sync

import app.favorites.PodcastFavoriteRepository
import app.favorites.RadioFavoriteRepository
import app.helpers.PreferenceStore
import com.calteto.core.DeviceHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CatalogueSeedTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same AppDatabase instance the app's injected code uses, so direct SQL and the
     * repositories see the same rows.
     */
    private val database = DeviceHost.database(app)
    private val service = DeviceHost.boot(app)

    private fun count(table: String) = DeviceHost.inBackground {
        // use closes the cursor. A COUNT query always returns exactly one row, so moveToFirst then
        // column 0 gives the count.
        database.query("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }
    }

    private fun text(sql: String) = DeviceHost.inBackground {
        database.query(sql, null).use { it.moveToFirst(); it.getString(0) }
    }

    @Test
    fun firstOpenImportsTheBundledCatalogue() {
        DeviceHost.seeded()

        // The expected counts are those of the bundled catalogue: for example 10 radios with 20
        // streams between them.
        assertEquals(3, count("head_genre"))
        assertEquals(6, count("genre"))
        assertEquals(3, count("state"))
        assertEquals(5, count("city"))
        assertEquals(10, count("radio"))
        assertEquals(20, count("radio_stream"))
        assertEquals(11, count("radio_city"))
        assertEquals(11, count("radio_genre"))
        assertEquals(3, count("podcast"))
        assertEquals("http://127.0.0.1:8765/streams/radio1.m3u", text("SELECT url FROM radio_stream WHERE id = 11"))
        // A radio's search_terms hold its name together with its frequencies and cities, as this
        // row shows.
        assertEquals("City Talk 88.7 FM Austin 90.1 FM Houston Talk", text("SELECT search_terms FROM radio WHERE id = 4"))
        // The stored version code is what lets a later open with the same version skip the import.
        assertTrue(PreferenceStore.getVersionCode(app) > 0)
    }

    @Test
    fun anOpenWithTheSameVersionDoesNotImportAgain() {
        DeviceHost.seeded()
        // Renames a row directly, so a second import would be visible as the name reverting.
        DeviceHost.inBackground { database.openHelper.writableDatabase.execSQL("UPDATE radio SET name = 'Renamed' WHERE id = 1") }

        DatabaseSyncer.startSyncInBackground(app, database)
        // Waits a fixed second for the background sync, since there is nothing to await here.
        Thread.sleep(1000)

        assertEquals("Renamed", text("SELECT name FROM radio WHERE id = 1"))
    }

    @Test
    fun favouritesAndPlayCountsAreStoredAndReadBack() {
        DeviceHost.seeded()
        val radios = RadioFavoriteRepository(database.radioActionDao())
        val podcasts = PodcastFavoriteRepository(database.podcastActionDao())

        val actions = database.radioActionDao()
        radios.addRadioFavorite(3)
        // Each repository call writes asynchronously, so every step waits until the DAO shows its
        // effect before the next call.
        DeviceHost.waitUntil { DeviceHost.inBackground { actions.getByRadioId(3) }?.isFavorite == true }
        radios.recordRadioPlay(3)
        DeviceHost.waitUntil { DeviceHost.inBackground { actions.getByRadioId(3) }?.amountTimesPlayed == 1 }
        radios.recordRadioPlay(3)
        DeviceHost.waitUntil { DeviceHost.inBackground { actions.getByRadioId(3) }?.amountTimesPlayed == 2 }
        radios.removeRadioFavorite(3)
        DeviceHost.waitUntil { DeviceHost.inBackground { actions.getByRadioId(3) }?.isFavorite == false }
        // Removing the favourite keeps the play count of 2; both values live on the same action
        // row.
        assertEquals(2, DeviceHost.inBackground { actions.getByRadioId(3)!!.amountTimesPlayed })

        // toggleFavorite is run off the main thread and returns true for podcast 2, which was not
        // yet a favourite.
        assertTrue(DeviceHost.inBackground { podcasts.toggleFavorite(2) })
        DeviceHost.waitUntil { DeviceHost.inBackground { database.podcastActionDao().getByPodcastId(2)?.isFavorite } == true }
    }
}
