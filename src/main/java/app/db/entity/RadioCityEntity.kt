/*
 * Room join table that links radio rows to city rows and stores a frequency string for each pair.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * The composite key allows one row per radio and city pair. Deleting the parent radio or city
 * deletes its links through CASCADE.
 */
@Entity(tableName = "radio_city", foreignKeys = [ForeignKey(entity = RadioEntity::class, parentColumns = arrayOf("id"), childColumns = arrayOf("radio_id"), onDelete = ForeignKey.CASCADE), ForeignKey(entity = CityEntity::class, parentColumns = arrayOf("id"), childColumns = arrayOf("city_id"), onDelete = ForeignKey.CASCADE)], primaryKeys = ["radio_id", "city_id"], indices = [Index(value = ["radio_id"]), Index(value = ["city_id"])])
data class RadioCityEntity(@ColumnInfo(name = "frequency") val frequency: String, @ColumnInfo(name = "radio_id") val radioId: Long, @ColumnInfo(name = "city_id") val cityId: Long)
