/*
 * Defines the Room table radio_action, which holds per-radio user state that RadioExtendedDao
 * joins for its favourite and recently-played lists.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * radio_id is the primary key, so each radio has at most one action row. That row is deleted
 * together with its radio.
 */
@Entity(
    tableName = "radio_action",
    primaryKeys = ["radio_id"],
    foreignKeys = [
        ForeignKey(
            entity = RadioEntity::class,
            parentColumns = ["id"],
            childColumns = ["radio_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["radio_id"])
    ]
)
/**
 * The DAO treats lastTimePlayed == 0 as never played and sorts favourites by amountTimesPlayed.
 * The three state fields are vals, so an update writes a whole new row.
 */
data class RadioActionEntity(

    @ColumnInfo(name = "is_favorite")
    val isFavorite: Boolean,

    @ColumnInfo(name = "amount_times_played")
    val amountTimesPlayed: Int,

    @ColumnInfo(name = "last_time_played")
    val lastTimePlayed: Long,

    @ColumnInfo(name = "radio_id")
    var radioId: Long
)
