/*
 * Room table of stream URLs, each tied to one radio and tagged with an integer quality.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Streams are deleted along with their radio, and the radio_id index covers lookups and cascades
 * by radio.
 */
@Entity(tableName = "radio_stream", foreignKeys = [ForeignKey(entity = RadioEntity::class, parentColumns = arrayOf("id"), childColumns = arrayOf("radio_id"), onDelete = ForeignKey.CASCADE)], indices = [Index(value = ["radio_id"])])
data class RadioStreamEntity(@PrimaryKey @ColumnInfo(name = "id") val id: Long, @ColumnInfo(name = "url") val url: String, @ColumnInfo(name = "quality") val quality: Int, @ColumnInfo(name = "radio_id") val radioId: Long)
