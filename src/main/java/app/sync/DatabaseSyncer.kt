/*
 * Imports catalog data read through JSONRepository into the database, then schedules network sync
 * workers. startSyncInBackground hands runSyncIfNeeded to a new executor thread. That method
 * decides whether to force an import, runs syncAll in one runInTransaction block, and enqueues the
 * radio and podcast workers. syncAll writes head genres with their genres, then states with their
 * cities, then radios, then podcasts. Every step follows one pattern: build an id-keyed map from
 * JSON, delete stored ids missing from it in batches of 100, and upsert the map's entries.
 */
package app.sync

import android.content.Context
import android.util.ArrayMap
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.db.entity.CityEntity
import app.db.entity.GenreEntity
import app.db.entity.HeadGenreEntity
import app.db.entity.PodcastEntity
import app.db.entity.RadioCityEntity
import app.db.entity.RadioEntity
import app.db.entity.RadioGenreEntity
import app.db.entity.RadioStreamEntity
import app.db.entity.StateEntity
import app.helpers.PreferenceStore
import app.helpers.XorBase64Decoder
import com.calteto.core.data.database.AppDatabase
import com.calteto.core.data.json.JSONRepository
import com.calteto.core.data.json.podcasts.JSONPodcast
import com.calteto.core.data.json.radios.JSONHeadGenre
import com.calteto.core.data.json.radios.JSONRadio
import com.calteto.core.data.json.radios.JSONState
import com.calteto.core.work.PodcastSyncWorker
import com.calteto.core.work.RadioSyncWorker
import com.google.gson.Gson
import java.util.concurrent.Executors

/**
 * Holds no state besides the log tag, and every method takes the database as an argument.
 */
object DatabaseSyncer {

    private val TAG = DatabaseSyncer::class.java.simpleName

    /**
     * Replaces the stored cities of one state with that JSON state's cities. Because the map is
     * keyed by id, a repeated city id keeps its last entry.
     */
    private fun syncCities(appDatabase: AppDatabase, jsonState: JSONState) {
        val cities = ArrayMap<Long, CityEntity>(jsonState.cities.size)
        for (jsonCity in jsonState.cities) {
            cities[jsonCity.id] = CityEntity(
                jsonCity.id,
                jsonCity.name.orEmpty(),
                jsonState.id,
            )
        }
        // Only cities of this state are candidates for deletion, so cities of other states are
        // left alone.
        val existingIds = appDatabase.cityDao().getIdsByStateId(jsonState.id)
        // Set difference, for example: stored [1, 2, 3] against JSON keys {2, 3, 4} leaves [1] to
        // delete, and the upsert then writes 2, 3 and 4.
        val removedIds = existingIds.minus(cities.keys)
        // Deletes in batches of at most 100 ids, so 250 removed ids make calls of 100, 100 and 50.
        // An empty list makes no call.
        removedIds.chunked(100).forEach {
            appDatabase.cityDao().deleteByIds(it)
        }
        appDatabase.cityDao().upsertAll(cities.values.toList())
    }

    /**
     * Same diff and upsert as syncCities, limited to genres whose parent id is this head genre.
     */
    private fun syncGenres(appDatabase: AppDatabase, jsonHeadGenre: JSONHeadGenre) {
        val genres = ArrayMap<Long, GenreEntity>(jsonHeadGenre.genres.size)
        for (jsonGenre in jsonHeadGenre.genres) {
            genres[jsonGenre.id] = GenreEntity(
                jsonGenre.id,
                jsonGenre.name.orEmpty(),
                jsonHeadGenre.id,
            )
        }
        val existingIds = appDatabase.genreDao().getIdsByHeadGenreId(jsonHeadGenre.id)
        val removedIds = existingIds.minus(genres.keys)
        removedIds.chunked(100).forEach {
            appDatabase.genreDao().deleteByIds(it)
        }
        appDatabase.genreDao().upsertAll(genres.values.toList())
    }

    private fun syncHeadGenres(appDatabase: AppDatabase, jsonHeadGenres: List<JSONHeadGenre>) {
        val headGenres = ArrayMap<Long, HeadGenreEntity>(jsonHeadGenres.size)
        for (jsonHeadGenre in jsonHeadGenres) {
            headGenres[jsonHeadGenre.id] = HeadGenreEntity(
                jsonHeadGenre.id,
                jsonHeadGenre.name.orEmpty()
            )
        }
        // Diffs against every stored head genre, so a head genre absent from the JSON is deleted.
        val existingIds = appDatabase.headGenreDao().getAllIds()
        val removedIds = existingIds.minus(headGenres.keys)
        removedIds.chunked(100).forEach {
            appDatabase.headGenreDao().deleteByIds(it)
        }
        appDatabase.headGenreDao().upsertAll(headGenres.values.toList())
        // Runs after the head-genre upsert, so each genre's parent row is already written when its
        // genres are synced.
        for (jsonHeadGenre in jsonHeadGenres) {
            syncGenres(appDatabase, jsonHeadGenre)
        }
    }

    /**
     * Syncs every state, then the cities of each JSON state in turn.
     */
    private fun syncStates(appDatabase: AppDatabase, jsonStates: List<JSONState>) {
        val states = ArrayMap<Long, StateEntity>(jsonStates.size)
        for (jsonState in jsonStates) {
            states[jsonState.id] = StateEntity(
                jsonState.id,
                jsonState.name.orEmpty()
            )
        }
        val existingIds = appDatabase.stateDao().getAllIds()
        val removedIds = existingIds.minus(states.keys)
        removedIds.chunked(100).forEach {
            appDatabase.stateDao().deleteByIds(it)
        }
        appDatabase.stateDao().upsertAll(states.values.toList())
        for (jsonState in jsonStates) {
            syncCities(appDatabase, jsonState)
        }
    }

    private fun runSyncIfNeeded(
        appDatabase: AppDatabase,
        context: Context
    ) {

        var force = false
        // Stays 0 if the package lookup below fails, and syncAll then skips storing a version.
        var currentVersionCode = 0L

        // Up to five radio ids: fewer than five radios in the database means the bundled data
        // must be imported again.
        val radioIds = appDatabase.radioDao().getIdsWithLimit(5)

        // Fewer than five results means the bundled data has to be imported again
        if (radioIds.size != 5) {
            force = true
        }

        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            currentVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
            val oldVersionCode = PreferenceStore.getVersionCode(context)
            // For example, a stored code of 41 and an installed code of 42 force the import. An
            // equal or lower code leaves force as the radio count set it.
            if (currentVersionCode > oldVersionCode) {
                force = true
            } else {
                Log.i(TAG, "Update process not required to run application version equals to $currentVersionCode")
            }
        } catch (exception: Exception) {
            Log.e(TAG, "Fail to get current version from application")
        }

        // The whole import and the final setVersionCode call run inside this one block, after the
        // force decision is final.
        appDatabase.runInTransaction {
            syncAll(force, context, appDatabase, currentVersionCode)
        }

        // Both workers wait until some network connection is available.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // With KEEP, a request is dropped if unfinished work with this name already exists, so
        // repeated launches do not stack workers. The workers are enqueued whether or not the
        // import ran.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "RadioSyncWorker",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(RadioSyncWorker::class.java)
                .setConstraints(constraints)
                .build()
        )

        WorkManager.getInstance(context).enqueueUniqueWork(
            "PodcastSyncWorker",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(PodcastSyncWorker::class.java)
                .setConstraints(constraints)
                .build()
        )
    }

    /**
     * Does nothing unless force is set. Head genres and states are written before radios because
     * syncRadios reads the stored cities and genres to decide which links to keep.
     */
    private fun syncAll(
        force: Boolean,
        context: Context,
        appDatabase: AppDatabase,
        currentVersionCode: Long
    ) {
        if (force) {
            // One Gson instance is shared by the four JSONRepository instances, one per kind of
            // data.
            val gson = Gson()
            syncHeadGenres(appDatabase, JSONRepository(context, gson).getHeadGenres())
            syncStates(appDatabase, JSONRepository(context, gson).getStates())
            syncRadios(appDatabase, JSONRepository(context, gson).getRadios())
            syncPodcasts(appDatabase, JSONRepository(context, gson).getPodcasts())
            // A code of 0 means the version lookup failed, so nothing is stored and the next run
            // compares against the previously stored value.
            if (currentVersionCode != 0L) {
                PreferenceStore.setVersionCode(context, currentVersionCode)
            }
        }
    }

    /**
     * Builds one PodcastEntity per podcast id and makes the stored podcast set match it. A
     * duplicate id keeps the last JSON entry.
     */
    fun syncPodcasts(appDatabase: AppDatabase, jsonPodcasts: List<JSONPodcast>) {
        val podcasts = ArrayMap<Long, PodcastEntity>(jsonPodcasts.size)
        for (jsonPodcast in jsonPodcasts) {
            val artistName = jsonPodcast.artistName.orEmpty()
            val collectionName = jsonPodcast.collectionName.orEmpty()
            val artwork100 = jsonPodcast.artworkUrl100.orEmpty()
            // Swaps only the size token, so ".../100x100bb.jpg" becomes ".../600x600bb.jpg". A URL
            // without the token, or an empty one, is kept as it is.
            val artwork600 = artwork100.replace("100x100bb", "600x600bb")
            // The combined text joins artist and collection with a space: "A" and "B" give "A B",
            // and two empty names give a single space.
            podcasts[jsonPodcast.id] = PodcastEntity(
                jsonPodcast.id,
                artistName,
                collectionName,
                jsonPodcast.feedUrl.orEmpty(),
                artwork100,
                artwork600,
                "$artistName $collectionName",
                jsonPodcast.position,
                "",
                jsonPodcast.explicit
            )
        }
        val existingIds = appDatabase.podcastDao().getAllIds()
        val removedIds = existingIds.minus(podcasts.keys)
        removedIds.chunked(100).forEach {
            appDatabase.podcastDao().deleteByIds(it)
        }
        appDatabase.podcastDao().upsertAll(podcasts.values.toList())
    }

    /**
     * Rebuilds radios, their streams and their city and genre links from JSON. Cities and genres
     * are read from the database first, so links to ids that are not stored are dropped.
     */
    fun syncRadios(appDatabase: AppDatabase, jsonRadios: List<JSONRadio>) {
        val radios = ArrayMap<Long, RadioEntity>(jsonRadios.size)
        // Keyed by stream id across all radios, so a stream id repeated under two radios keeps the
        // radio that comes last.
        val streams = ArrayMap<Long, RadioStreamEntity>()
        val radiosCities = ArrayList<RadioCityEntity>()
        val radiosGenres = ArrayList<RadioGenreEntity>()
        val allCities = appDatabase.cityDao().getAll().associateBy { it.id }
        val allGenres = appDatabase.genreDao().getAll().associateBy { it.id }
        for (jsonRadio in jsonRadios) {
            // The search text starts with the radio name and grows with each kept city's frequency
            // and name and each kept genre's name. For example, "X" with frequency "101.5", city
            // "Y" and genre "Z" gives "X 101.5 Y Z".
            val searchTerms = StringBuilder()
            searchTerms.append(jsonRadio.name.orEmpty())
            // Streams without a URL are skipped. A URL for which the decoder returns null is
            // stored as an empty string.
            for (jsonStream in jsonRadio.streams.filter { it.url != null }) {
                val url = XorBase64Decoder.decode(jsonStream.url.orEmpty()) ?: ""
                streams[jsonStream.id] = RadioStreamEntity(
                    jsonStream.id,
                    url,
                    jsonStream.quality,
                    jsonRadio.id
                )
            }
            // Only cities already in the database get a link row and search terms. A missing
            // frequency is stored as an empty string and adds no term.
            for (jsonCity in jsonRadio.cities.filter { allCities.containsKey(it.id) }) {
                var frequency = jsonCity.frequency ?: ""
                radiosCities.add(
                    RadioCityEntity(
                        frequency,
                        jsonRadio.id,
                        jsonCity.id
                    )
                )
                if (frequency.isNotEmpty()) {
                    searchTerms.append(" ").append(frequency)
                }
                // After the filter above, the lookup always finds a city. A null name skips only
                // the name term, because the link row was added before this point.
                val city: CityEntity = allCities[jsonCity.id] ?: continue
                val cityName: String = city.name ?: continue
                searchTerms.append(" ").append(cityName)
            }
            // Genre ids not in the database are dropped. A kept genre adds its name to the search
            // text unless that name is null.
            for (jsonGenre in jsonRadio.genres.filter { allGenres.containsKey(it) }) {
                radiosGenres.add(RadioGenreEntity(jsonRadio.id, jsonGenre))
                val genre: GenreEntity = allGenres[jsonGenre] ?: continue
                val genreName: String = genre.name ?: continue
                searchTerms.append(" ").append(genreName)
            }
            radios[jsonRadio.id] = RadioEntity(
                jsonRadio.id,
                jsonRadio.name.orEmpty(),
                jsonRadio.image.orEmpty(),
                jsonRadio.position,
                searchTerms.toString()
            )
        }
        val existingIds = appDatabase.radioDao().getAllIds()
        val removedIds = existingIds.minus(radios.keys)
        removedIds.chunked(100).forEach {
            appDatabase.radioDao().deleteByIds(it)
        }
        appDatabase.radioDao().upsertAll(radios.values.toList())

        // Stored streams whose ids appear under no JSON radio are deleted, including those of
        // radios removed above.
        val existingStreamIds = appDatabase.radioStreamDao().getAllIds()
        val removedStreamIds = existingStreamIds.minus(streams.keys)
        removedStreamIds.chunked(100).forEach {
            appDatabase.radioStreamDao().deleteByIds(it)
        }
        appDatabase.radioStreamDao().upsertAll(streams.values.toList())

        // Link rows are not diffed by id: all of them are deleted and the newly built lists
        // inserted, so links missing from the JSON disappear.
        appDatabase.radioCityDao().deleteAll()
        appDatabase.radioCityDao().upsertAll(radiosCities)

        appDatabase.radioGenreDao().deleteAll()
        appDatabase.radioGenreDao().upsertAll(radiosGenres)
    }

    /**
     * Returns at once; the decision, import and worker scheduling all happen on the executor
     * thread.
     */
    fun startSyncInBackground(
        context: Context,
        appDatabase: AppDatabase
    ) {
        // A new single-thread executor on each call; the sync and database work run off the
        // caller's thread, and its thread ends once the sync has run.
        val singleThreadExecutor = Executors.newSingleThreadExecutor()
        singleThreadExecutor.execute {
            runSyncIfNeeded(
                appDatabase,
                context
            )
        }
        // shutdown only stops new submissions. The task passed to execute still runs to the end,
        // and this call does not wait for it.
        singleThreadExecutor.shutdown()
    }
}
