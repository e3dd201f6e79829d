/*
 * Exposes head genres through HeadGenreExtendedDao as the full list or as one genre by id, which
 * can be null, and passes each result back as the DAO returns it.
 */
package app.repository

import app.dao.extended.HeadGenreExtendedDao
import db.extended.HeadGenreExtended

/**
 * Repository for head genre data
 */
class HeadGenreRepository (
    private val headGenreExtendedDao: HeadGenreExtendedDao
) {

    suspend fun getAllHeadGenres(): List<HeadGenreExtended>  {
        return headGenreExtendedDao.getAllHeadGenres()
    }

    suspend fun getHeadGenreById(headGenreId: Long): HeadGenreExtended? {
        return headGenreExtendedDao.getHeadGenreById(headGenreId)
    }
}
