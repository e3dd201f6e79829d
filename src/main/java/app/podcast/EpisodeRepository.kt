/*
 * Keeps a podcast's episodes in the local database and refreshes them from the podcast's feed.
 * observeEpisodes first emits the stored episodes. Unless the feed URL is refused by the cooldown,
 * it then downloads the feed, updates the podcast row, converts each feed item through mapEpisode,
 * upserts the results and emits a fresh read from the database. mapEpisode derives a deterministic
 * id for each item, so refetching the same feed updates existing rows instead of adding copies.
 * The cooldown is shared by all calls on one instance and is reset for a URL after a failed fetch.
 */
package app.podcast

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.dao.EpisodeDao
import app.dao.PodcastDao
import app.dao.extended.EpisodeExtendedDao
import app.db.entity.EpisodeEntity
import app.db.entity.PodcastEntity
import app.feed.FeedEpisode
import app.feed.FeedPodcast
import app.feed.exceptions.FeedParseException
import app.helpers.AppUtils
import app.helpers.KeyedCooldown
import app.net.await.await
import app.radio.mapper.EpisodeMapper
import com.calteto.core.domain.Episode
import com.calteto.core.domain.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.UUID
import java.util.concurrent.TimeUnit

class EpisodeRepository(
    private val podcastDao: PodcastDao,
    private val episodeDao: EpisodeDao,
    private val episodeExtendedDao: EpisodeExtendedDao,
    private val okHttpClient: OkHttpClient
) {

    /**
     * Throttles feed downloads per feed URL over a 30 minute window.
     */
    private val feedCooldown = KeyedCooldown<String>(30, TimeUnit.MINUTES)

    companion object {
        private val TAG: String = EpisodeRepository::class.java.simpleName
    }

    /**
     * Returns null when the item lacks a title, publish date or enclosure URL, and the refresh
     * loop skips such items.
     */
    private fun mapEpisode(
        podcast: PodcastEntity,
        feedEpisode: FeedEpisode
    ): EpisodeEntity? {
        val title = feedEpisode.title
        val pubDate = feedEpisode.pubDate
        val enclosureUrl = feedEpisode.enclosure?.url

        if (title == null || pubDate == null || enclosureUrl == null) {
            Log.e(TAG, "EpisodeMapper fail converting the Episode into EpisodeEntity")
            return null
        }
        val identifier = feedEpisode.guid

        // Stable id derived from the podcast id and the episode's identity
        val stableKey = if (!identifier.isNullOrEmpty()) {
            "${podcast.id} $identifier"
        } else {
            "${podcast.id} $title $pubDate $enclosureUrl"
        }

        // The name-based UUID is hashed from the key's UTF-8 bytes and only its upper 64 bits are
        // kept. The same guid under the same podcast therefore always yields the same row id, and
        // upsertAll overwrites that row.
        val id = UUID.nameUUIDFromBytes(stableKey.toByteArray()).mostSignificantBits

        // Reading the description can throw FeedParseException. A malformed description becomes
        // empty instead of dropping the episode.
        val description: String = try {
            feedEpisode.description.orEmpty()
        } catch (_: FeedParseException) {
            ""
        }

        // Falls back to the podcast's artworkUrl600 when the item has no iTunes image.
        val imageUrl = feedEpisode.iTunesInfo?.image ?: podcast.artworkUrl600

        // A numeric duration is read as seconds and formatted. A value that is not a plain
        // integer, such as "12:34", makes toLong throw and is kept as written. A missing duration
        // gives an empty string.
        val duration = feedEpisode.iTunesInfo?.duration?.let { dur ->
            val formatted = try {
                formatDuration(dur.toLong())
            } catch (_: NumberFormatException) {
                dur
            }
            // Removes the leading "00:" segments, so "00:05:30" becomes "05:30" and "00:00"
            // becomes "00"; "01:00:30" keeps its middle segment.
            formatted.replace(Regex("^(00:)+"), "")
        } ?: ""


        // Missing season or episode numbers are stored as 0.
        val seasonNumber = feedEpisode.iTunesInfo?.seasonNumber ?: 0
        val episodeNumber = feedEpisode.iTunesInfo?.episodeNumber ?: 0

        return EpisodeEntity(
            id = id,
            title = title,
            description = description,
            image = imageUrl,
            url = enclosureUrl.toString(),
            pubDate = pubDate,
            duration = duration,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            podcastId = podcast.id
        )
    }

    /**
     * Splits a second count into fields. For example, 3930 gives hours 1, minutes 330 / 60 = 5 and
     * seconds 30, so "01:05:30". An input of 330 gives "05:30" because hours is zero. Zero or
     * negative input gives "00:00".
     */
    private fun formatDuration(duration: Long): String {
        return if (duration <= 0L) {
            "00:00"
        } else {
            val seconds = duration % 60
            val minutes = duration % 3600 / 60
            val hours = duration / 3600
            if (hours > 0L) {
                "%02d:%02d:%02d".format(hours, minutes, seconds)
            } else {
                "%02d:%02d".format(minutes, seconds)
            }
        }
    }


    /**
     * Returns null when no stored row has this id.
     */
    suspend fun getEpisode(id: Long): Episode? =
        episodeExtendedDao.getEpisodeById(id)?.let { EpisodeMapper.toEpisode(it) }

    /**
     * Emits loading with no data, then ends with success or error, and every error carries the
     * stored list so that list stays visible. If no podcast row exists, only the first loading is
     * emitted and nothing is fetched.
     */
    fun observeEpisodes(podcastId: Long): LiveData<Resource<List<Episode>>> = liveData {
        val podcastEntity = podcastDao.getById(podcastId)
        emit(Resource.loading(null))

        val episodeList: List<Episode> =
            episodeExtendedDao.getEpisodesByPodcastId(podcastId).map { episode ->
                EpisodeMapper.toEpisode(
                    episode
                )
            }
        if (podcastEntity != null) {
            // While the URL is refused by the cooldown, the stored list is the final result and no
            // request is made.
            if (!feedCooldown.tryAcquire(podcastEntity.feedUrl)) {
                emit(Resource.success(episodeList))
                return@liveData
            } else {
                emit(Resource.loading(episodeList))
            }

            withContext(Dispatchers.IO) {
                val feedUrl = podcastEntity.feedUrl
                try {
                    val request = Request.Builder()
                        .header("User-Agent", AppUtils.userAgent())
                        .url(feedUrl)
                        .build()

                    // await suspends until the call completes, and a network failure surfaces as
                    // an exception handled by the catch below.
                    val response: Response = okHttpClient.newCall(request).await()
                    // Closed on every path, an error status or a failed read too.
                    response.use {
                        if (response.code == 200) {

                            val body = response.body

                            if (body == null) {
                                emit(Resource.error("Response body string is empty", episodeList))
                                return@withContext
                            }
                            val inputStream = body.byteStream()
                            val content = AppUtils.readStream(inputStream)
                            body.close()

                            // Any exception from parsing or from the database writes that follow
                            // is handled by the catch below.
                            val feedPodcast = FeedPodcast(content)

                            // The podcast row is rewritten with the feed's description before the
                            // episodes are stored.
                            podcastEntity.description = feedPodcast.description
                            podcastDao.upsert(podcastEntity)

                            val episodeEntityList: MutableList<EpisodeEntity> = mutableListOf()
                            for (feedEpisode in feedPodcast.episodes) {
                                val resultEntity = mapEpisode(podcastEntity, feedEpisode) ?: continue
                                episodeEntityList.add(resultEntity)
                            }

                            // Only inserts or updates rows, so stored episodes that no longer
                            // appear in the feed stay in place.
                            episodeDao.upsertAll(episodeEntityList)

                            // Reads back from the database instead of using the mapped list, so
                            // the emitted episodes have the same shape as the cached ones.
                            val refreshedEpisodeList: List<Episode> =
                                episodeExtendedDao.getEpisodesByPodcastId(podcastId)
                                    .map { episode ->
                                        EpisodeMapper.toEpisode(
                                            episode
                                        )
                                    }
                            emit(Resource.success(refreshedEpisodeList))


                        } else {
                            emit(Resource.error("Response code is different than OK", episodeList))
                            // Resetting the URL's cooldown entry after a failure keeps a failed
                            // fetch from holding off another attempt.
                            feedCooldown.reset(feedUrl)
                        }
                    }
                } catch (e: Exception) {
                    // Network, parse and database failures all end here, and the error reports the
                    // message together with the stored list.
                    emit(Resource.error("Exception with message ${e.message}", episodeList))
                    feedCooldown.reset(feedUrl)
                }
            }
        }
    }

}
