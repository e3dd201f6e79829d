/*
 * Room table of radios, whose id the join and stream tables reference.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "radio")
data class RadioEntity(@PrimaryKey @ColumnInfo(name = "id") val id: Long, @ColumnInfo(name = "name") val name: String, @ColumnInfo(name = "image") val image: String, @ColumnInfo(name = "position") val position: Long, @ColumnInfo(name = "search_terms") val searchTerms: String)
