/*
 * Room DAO for podcasts that serves one-shot id lists, a suspending lookup by id, LiveData streams
 * and Paging sources. Favorites come from joining podcast_action. The all, favorite and search
 * paged lists are ordered by position ascending.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import app.dao.base.BaseDao
import app.db.entity.PodcastEntity

@Dao
abstract class PodcastDao : BaseDao<PodcastEntity>() {

    @Query("SELECT id FROM podcast")
    abstract fun getAllIds(): List<Long>

    @Query("SELECT * FROM podcast WHERE id=:id")
    abstract suspend fun getById(id: Long): PodcastEntity?

    @Query("SELECT * FROM podcast WHERE id=:podcastId")
    abstract fun getLiveById(podcastId: Long): LiveData<PodcastEntity?>

    /**
     * The inner join keeps only podcasts with an action row whose is_favorite is 1. Podcasts
     * without any action row are left out.
     */
    @Query("SELECT podcast.* FROM podcast JOIN podcast_action ON podcast.id=podcast_action.podcast_id WHERE podcast_action.is_favorite=1 ORDER BY position ASC")
    abstract fun getFavoritesLive(): LiveData<List<PodcastEntity>>

    @Query("SELECT podcast.* FROM podcast JOIN podcast_action ON podcast.id=podcast_action.podcast_id WHERE podcast_action.is_favorite=1 ORDER BY position ASC")
    abstract fun getFavoritesPagingSource(): PagingSource<Int, PodcastEntity>

    @Query("SELECT * FROM podcast ORDER BY position ASC")
    abstract fun getAllPagingSource(): PagingSource<Int, PodcastEntity>

    /**
     * Matches substrings because the query is wrapped in % on both sides. An empty query therefore
     * matches every non-null search_terms, and % or _ inside the query act as wildcards.
     */
    @Query("SELECT * FROM podcast WHERE search_terms LIKE '%' || :query || '%' ORDER BY position ASC")
    abstract fun searchPagingSource(query: String): PagingSource<Int, PodcastEntity>

    @Query("DELETE FROM podcast WHERE id IN (:ids)")
    abstract fun deleteByIds(ids: List<Long>)
}
