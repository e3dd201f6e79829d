/*
 * Exposes podcast rows from PodcastDao as LiveData for single and favorite podcasts, and as paged
 * flows for favorites, all podcasts and search results. Each pager asks its factory for a new
 * PagingSource whenever the previous one is invalidated.
 */
package app.podcast

import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.dao.PodcastDao
import app.db.entity.PodcastEntity
import kotlinx.coroutines.flow.Flow

class PodcastRepository(
    private val podcastDao: PodcastDao
) {

    fun observePodcast(podcastId: Long): LiveData<PodcastEntity?> = podcastDao.getLiveById(podcastId)

    fun observeFavoritePodcasts(): LiveData<List<PodcastEntity>> = podcastDao.getFavoritesLive()

    /**
     * Loads favorites in pages of 50 rows.
     */
    fun pagedFavoritePodcasts(): Flow<PagingData<PodcastEntity>> = Pager(
        PagingConfig(pageSize = 50),
        pagingSourceFactory = { podcastDao.getFavoritesPagingSource() }
    ).flow

    /**
     * Pages every PodcastEntity row.
     */
    fun pagedPodcasts(): Flow<PagingData<PodcastEntity>> = Pager(
        PagingConfig(pageSize = 50),
        pagingSourceFactory = { podcastDao.getAllPagingSource() }
    ).flow

    /**
     * The query is passed unchanged to the DAO. A new search needs a new call, because the pager
     * keeps the query it was built with.
     */
    fun searchPodcasts(query: String): Flow<PagingData<PodcastEntity>> = Pager(
        PagingConfig(pageSize = 50),
        pagingSourceFactory = { podcastDao.searchPagingSource(query) }
    ).flow
}
