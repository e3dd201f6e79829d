/*
 * Room DAO for radio_action rows keyed by radio_id. It offers a one-shot read of one radio's row,
 * which is null when no row exists, and LiveData over its is_favorite flag.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import app.dao.base.BaseDao
import app.db.entity.RadioActionEntity

@Dao
abstract class RadioActionDao : BaseDao<RadioActionEntity>() {

    @Query("SELECT * FROM radio_action WHERE radio_id=:radioId")
    abstract fun getByRadioId(radioId: Long): RadioActionEntity?

    @Query("SELECT is_favorite FROM radio_action WHERE radio_id=:radioId")
    abstract fun getFavoriteLive(radioId: Long): LiveData<Boolean>
}
