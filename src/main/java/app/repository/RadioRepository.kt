/*
 * Exposes radio rows from RadioExtendedDao in three forms: observable LiveData lists, a one-shot
 * suspending list, and paged Flows from the Paging library. Each paged method builds a new Pager
 * with 50-item pages around a DAO paging source, and the returned Flow loads nothing until it is
 * collected.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.dao.extended.RadioExtendedDao
import db.extended.RadioExtended
import kotlinx.coroutines.flow.Flow

class RadioRepository(
    private val radioExtendedDao: RadioExtendedDao
) {

    /**
     * Each method forwards to the DAO query of the same rows; the DAO decides the rows and their
     * order.
     */
    fun getAllRadiosLive(): LiveData<List<RadioExtended>>  {
        return radioExtendedDao.getRadiosByPosition();
    }

    fun getFavoriteRadiosLive(): LiveData<List<RadioExtended>>  {
        return radioExtendedDao.getFavoriteRadios();
    }

    fun getRecentlyPlayedRadiosLive(): LiveData<List<RadioExtended>>  {
        return radioExtendedDao.getRecentlyPlayedRadios();
    }


    /**
     * The DAO's one-shot recently played list.
     */
    suspend fun getRecentlyPlayedRadios(): List<RadioExtended>  {
        return radioExtendedDao.getRecentlyPlayedRadiosOnce();
    }

    fun getPagedFavoriteRadios(): Flow<PagingData<RadioExtended>> {
        // A factory lambda is passed instead of a single source because Paging asks for a fresh
        // PagingSource each time the previous one is invalidated.
        return Pager(
            config = PagingConfig(pageSize = 50),
            pagingSourceFactory = { radioExtendedDao.getFavoriteRadiosPaged() }
        ).flow
    }

    fun getPagedRadios(): Flow<PagingData<RadioExtended>> {
        return Pager(
            config = PagingConfig(pageSize = 50),
            pagingSourceFactory = { radioExtendedDao.getRadiosPaged() }
        ).flow
    }

    /**
     * The factory captures the query, so every regenerated source searches the same text, and a
     * new query needs a new call.
     */
    fun searchPagedRadios(query: String): Flow<PagingData<RadioExtended>> {
        return Pager(
            config = PagingConfig(pageSize = 50),
            pagingSourceFactory = { radioExtendedDao.searchRadios(query) }
        ).flow
    }

}
