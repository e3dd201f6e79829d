/*
 * Serves radio stations as RadioExtended results in several shapes: single rows, LiveData lists,
 * and PagingSource pages. The "favorite" and "recently played" queries inner-join radio_action, so
 * a radio without an action row never appears in them. LiveData and PagingSource results are
 * re-queried by Room when the tables they read change. Every query is wrapped in a transaction.
 */
package app.dao.extended

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import db.extended.RadioExtended

@Dao
abstract class RadioExtendedDao {

    /**
     * Returns null when no radio has this id.
     */
    @Transaction
    @Query("SELECT * FROM radio WHERE id=:radioId")
    abstract suspend fun getRadioById(radioId: Long): RadioExtended?

    @Transaction
    @Query("SELECT * FROM radio ORDER BY position ASC")
    abstract fun getRadiosByPosition(): LiveData<List<RadioExtended>>

    /**
     * Lists radios marked as favourite, most played first. Ties in amount_times_played have no
     * defined order.
     */
    @Transaction
    @Query("SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.is_favorite=1 ORDER BY radio_action.amount_times_played DESC")
    abstract fun getFavoriteRadios(): LiveData<List<RadioExtended>>

    /**
     * SQLite column names ignore case, so POSITION is the same column as position. This returns
     * the radio with the lowest position, or null when the table is empty.
     */
    @Transaction
    @Query("SELECT * FROM radio ORDER BY POSITION ASC LIMIT 1")
    abstract suspend fun getFirstRadio(): RadioExtended?

    @Transaction
    @Query("SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.last_time_played != 0 ORDER BY radio_action.last_time_played DESC LIMIT 50")
    abstract fun getRecentlyPlayedRadios(): LiveData<List<RadioExtended>>

    /**
     * Runs the same query as getRecentlyPlayedRadios, but once, without LiveData. A
     * last_time_played of 0 counts as never played and is excluded. The result holds at most the
     * 50 most recent radios.
     */
    @Transaction
    @Query("SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.last_time_played != 0 ORDER BY radio_action.last_time_played DESC LIMIT 50")
    abstract suspend fun getRecentlyPlayedRadiosOnce(): List<RadioExtended>

    /**
     * Gives the favourite-radio query as a PagingSource, so a pager can load it page by page.
     */
    @Transaction
    @Query("SELECT radio.* FROM radio JOIN radio_action ON radio.id=radio_action.radio_id WHERE radio_action.is_favorite=1 ORDER BY radio_action.amount_times_played DESC")
    abstract fun getFavoriteRadiosPaged(): PagingSource<Int, RadioExtended>

    /**
     * Pages through all radios in position order.
     */
    @Transaction
    @Query("SELECT * FROM radio ORDER BY position ASC")
    abstract fun getRadiosPaged(): PagingSource<Int, RadioExtended>

    /**
     * The % on both sides of the query matches it anywhere inside search_terms. With SQLite's
     * default LIKE, ASCII letters match regardless of case.
     */
    @Transaction
    @Query("SELECT * FROM radio WHERE search_terms LIKE '%' || :query || '%' ORDER BY position ASC")
    abstract fun searchRadios(query: String): PagingSource<Int, RadioExtended>
}
