/*
 * Stores a favorite flag, a play count and a last play time in one action row per radio. Each
 * public write method queues a read-then-upsert helper on one writer thread shared by all
 * instances, and returns before that write runs. Every helper rebuilds the whole row and carries
 * over the fields it does not change, so a favorite change keeps the play stats and a play keeps
 * the flag. Reads of the flag go straight to the DAO as LiveData.
 */
package app.favorites

import androidx.lifecycle.LiveData
import app.dao.RadioActionDao
import app.db.entity.RadioActionEntity
import java.util.concurrent.Executors

class RadioFavoriteRepository(
    private val radioActionDao: RadioActionDao,
) {
    /**
     * Each helper runs on the one writer thread, so two calls for the same radio run one after the
     * other and neither loses the other's update.
     */
    companion object {
        private val writer = Executors.newSingleThreadExecutor()

        /**
         * With no stored row, the new row starts with 0 plays and a last play time of 0. Otherwise
         * both values are copied unchanged.
         */
        private fun applyFavoriteRadio(selfRepo: RadioFavoriteRepository, radioId: Long) {
            val current = selfRepo.radioActionDao.getByRadioId(radioId)
            val playedCount = current?.amountTimesPlayed ?: 0
            val lastPlayed = current?.lastTimePlayed ?: 0L

            selfRepo.radioActionDao.upsert(
                RadioActionEntity(
                    isFavorite = true,
                    amountTimesPlayed = playedCount,
                    lastTimePlayed = lastPlayed,
                    radioId = radioId
                )
            )
        }

        /**
         * Works like applyFavoriteRadio but writes false, so removing a radio that has no row
         * still creates one, with 0 plays.
         */
        private fun applyRemoveRadioFavorite(selfRepo: RadioFavoriteRepository, radioId: Long) {
            val current = selfRepo.radioActionDao.getByRadioId(radioId)
            val playedCount = current?.amountTimesPlayed ?: 0
            val lastPlayed = current?.lastTimePlayed ?: 0L

            selfRepo.radioActionDao.upsert(
                RadioActionEntity(
                    isFavorite = false,
                    amountTimesPlayed = playedCount,
                    lastTimePlayed = lastPlayed,
                    radioId = radioId
                )
            )
        }


        /**
         * A row with 3 plays becomes 4 plays, stamped with the current wall-clock time in
         * milliseconds. With no row, the result is 1 play and not favorite.
         */
        private fun applyRadioPlay(selfRepo: RadioFavoriteRepository, radioId: Long) {
            val current = selfRepo.radioActionDao.getByRadioId(radioId)
            val wasFavorite = current?.isFavorite ?: false
            val newCount = (current?.amountTimesPlayed ?: 0) + 1

            selfRepo.radioActionDao.upsert(
                RadioActionEntity(
                    isFavorite = wasFavorite,
                    amountTimesPlayed = newCount,
                    lastTimePlayed = System.currentTimeMillis(),
                    radioId = radioId
                )
            )
        }


        /**
         * Sets the last play time to 0, the same value a row gets when it is created without
         * plays, and keeps the flag and the play count.
         */
        private fun applyRadioTimestampReset(selfRepo: RadioFavoriteRepository, radioId: Long) {
            val current = selfRepo.radioActionDao.getByRadioId(radioId)
            val wasFavorite = current?.isFavorite ?: false
            val playedCount = current?.amountTimesPlayed ?: 0

            selfRepo.radioActionDao.upsert(
                RadioActionEntity(
                    isFavorite = wasFavorite,
                    amountTimesPlayed = playedCount,
                    lastTimePlayed = 0L,
                    radioId = radioId
                )
            )
        }
    }

    fun observeRadioFavorite(radioId: Long): LiveData<Boolean> {
        return radioActionDao.getFavoriteLive(radioId)
    }

    fun addRadioFavorite(radioId: Long) {
        writer.execute {
            applyFavoriteRadio(
                selfRepo = this,
                radioId = radioId
            )
        }
    }

    fun removeRadioFavorite(radioId: Long) {
        writer.execute {
            applyRemoveRadioFavorite(
                selfRepo = this,
                radioId = radioId
            )
        }
    }

    fun recordRadioPlay(radioId: Long) {
        writer.execute {
            applyRadioPlay(
                selfRepo = this,
                radioId = radioId
            )
        }
    }

    fun resetRadioTimestamp(radioId: Long) {
        writer.execute {
            applyRadioTimestampReset(
                selfRepo = this,
                radioId = radioId
            )
        }
    }

}
