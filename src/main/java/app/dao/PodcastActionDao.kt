/*
 * Room DAO for podcast_action rows keyed by podcast_id. It offers a one-shot read of one podcast's
 * row, which is null when no row exists, and LiveData over its is_favorite flag.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import app.dao.base.BaseDao
import app.db.entity.PodcastActionEntity

@Dao
abstract class PodcastActionDao : BaseDao<PodcastActionEntity>() {

    @Query("SELECT * FROM podcast_action WHERE podcast_id=:podcastId")
    abstract fun getByPodcastId(podcastId: Long): PodcastActionEntity?

    @Query("SELECT is_favorite FROM podcast_action WHERE podcast_id=:podcastId")
    abstract fun getFavoriteLive(podcastId: Long): LiveData<Boolean>
}
