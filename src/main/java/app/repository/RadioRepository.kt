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
     * Each LiveData method forwards to a differently named DAO query; the DAO decides the rows and
     * their order.
     */
    fun getAllRadiosLive(): LiveData<List<RadioExtended>>  {
        return radioExtendedDao.getRadiosByPosition();
    }

    fun getRecentRadiosLive(): LiveData<List<RadioExtended>>  {
        return radioExtendedDao.getFavoriteRadios();
    }

    fun getTopRadiosLive(): LiveData<List<RadioExtended>>  {
        return radioExtendedDao.getRecentlyPlayedRadios();
    }


    /**
     * Despite its name, this returns the DAO's one-shot recently played list.
     */
    suspend fun getAllRadios(): List<RadioExtended>  {
        return radioExtendedDao.getRecentlyPlayedRadiosOnce();
    }

    /**
     * Pages of 50; the factory builds a fresh PagingSource on every invalidation, as Paging
     * requires.
     */
    fun getPagedAllRadios(): Flow<PagingData<RadioExtended>> {
        return Pager(
            config = PagingConfig(pageSize = 50),
            pagingSourceFactory = { radioExtendedDao.getFavoriteRadiosPaged() }
        ).flow
    }

    fun getPagedRecentRadios(): Flow<PagingData<RadioExtended>> {
        return Pager(
            config = PagingConfig(pageSize = 50),
            pagingSourceFactory = { radioExtendedDao.getRadiosPaged() }
        ).flow
    }

    /**
     * The query string goes to the DAO unchanged, so any wildcard or empty-query handling happens
     * there.
     */
    fun searchPagedRadios(query: String): Flow<PagingData<RadioExtended>> {
        return Pager(
            config = PagingConfig(pageSize = 50),
            pagingSourceFactory = { radioExtendedDao.searchRadios(query) }
        ).flow
    }

}
