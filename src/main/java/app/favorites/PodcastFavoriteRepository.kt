/*
 * Keeps a podcast's favorite flag in the podcast action table. Observers get the flag as LiveData
 * straight from the DAO. A toggle reads the stored flag on the calling thread, returns the flipped
 * value at once, and hands the write to one background thread shared by every instance.
 */
package app.favorites

import androidx.lifecycle.LiveData
import app.dao.PodcastActionDao
import app.db.entity.PodcastActionEntity
import java.util.concurrent.Executors

class PodcastFavoriteRepository(
    private val podcastActionDao: PodcastActionDao,
) {
    companion object {
        private val writer = Executors.newSingleThreadExecutor()

        private fun saveFavorite(
            newFavorite: Boolean,
            podcastId: Long,
            selfRepo: PodcastFavoriteRepository,
        ) =
            selfRepo.podcastActionDao.upsert(
                PodcastActionEntity(
                    isFavorite = newFavorite,
                    podcastId = podcastId
                )
            )
    }

    fun observeFavorite(podcastId: Long): LiveData<Boolean> {
        return podcastActionDao.getFavoriteLive(podcastId)
    }

    fun toggleFavorite(podcastId: Long): Boolean {
        // A podcast with no stored row counts as not favorite, so a first toggle returns true, and
        // a stored true becomes false.
        val newFavorite = !(podcastActionDao.getByPodcastId(podcastId)?.isFavorite ?: false)
        updateFavoriteInBackground(podcastId, newFavorite)
        return newFavorite
    }

    private fun updateFavoriteInBackground(podcastId: Long, newFavorite: Boolean) {
        writer.execute {
            saveFavorite(
                newFavorite = newFavorite,
                podcastId = podcastId,
                selfRepo = this
            )
        }
    }
}
