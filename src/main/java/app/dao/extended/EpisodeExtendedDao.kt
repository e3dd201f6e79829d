/*
 * Reads episodes from Room as EpisodeExtended results, either all episodes of one podcast or a
 * single episode by id.
 */
package app.dao.extended

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import db.extended.EpisodeExtended

@Dao
abstract class EpisodeExtendedDao {

    /**
     * Newest first. A podcast id with no episodes gives an empty list.
     */
    @Transaction
    @Query("SELECT * FROM episode WHERE podcast_id=:podcastId ORDER BY publish_date DESC")
    abstract suspend fun getEpisodesByPodcastId(podcastId: Long): List<EpisodeExtended>

    /**
     * Returns null for an unknown episode id.
     */
    @Transaction
    @Query("SELECT * FROM episode WHERE id=:episodeId")
    abstract suspend fun getEpisodeById(episodeId: Long): EpisodeExtended?
}
