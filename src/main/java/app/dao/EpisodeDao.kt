/*
 * Room DAO for episode rows that adds nothing to the inherited insert, update and upsert methods.
 */
package app.dao

import androidx.room.Dao
import app.dao.base.BaseDao
import app.db.entity.EpisodeEntity

@Dao
abstract class EpisodeDao : BaseDao<EpisodeEntity>()
