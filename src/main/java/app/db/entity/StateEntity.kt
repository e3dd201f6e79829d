/*
 * Room table of states, each an id with a name.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "state")
data class StateEntity(@PrimaryKey @ColumnInfo(name = "id") val id: Long, @ColumnInfo(name = "name") val name: String)
