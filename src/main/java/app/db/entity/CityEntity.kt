/*
 * Defines the Room table city, whose rows belong to a row of StateEntity through state_id.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a state also deletes its cities. The index on state_id keeps the lookups for that
 * cascade and for joins from scanning the whole table.
 */
@Entity(
    tableName = "city",
    foreignKeys = [
        ForeignKey(
            entity = StateEntity::class,
            parentColumns = ["id"],
            childColumns = ["state_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["state_id"])
    ]
)
data class CityEntity(

    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Long,

    @ColumnInfo(name = "name")
    var name: String,

    @ColumnInfo(name = "state_id")
    var stateId: Long
)
