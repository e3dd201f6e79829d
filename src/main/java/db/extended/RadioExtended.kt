/*
 * Loads a radio with its city links, streams and action row, each matched on the child's radio_id
 * column.
 */
package db.extended

import androidx.room.Embedded
import androidx.room.Relation
import app.db.entity.RadioActionEntity
import app.db.entity.RadioCityEntity
import app.db.entity.RadioEntity
import app.db.entity.RadioStreamEntity

/**
 * actions holds a single nullable row, so it is null when no action row exists, while the two
 * lists come back empty instead.
 */
data class RadioExtended(
    @Embedded val radio: RadioEntity,
    @Relation(
        entity = RadioCityEntity::class,
        parentColumn = "id",
        entityColumn = "radio_id"
    )
    val radioCityExtended: List<RadioCityExtended>,
    @Relation(
        entity = RadioStreamEntity::class,
        parentColumn = "id",
        entityColumn = "radio_id"
    )
    val radioStreams: List<RadioStreamEntity>,
    @Relation(
        entity = RadioActionEntity::class,
        parentColumn = "id",
        entityColumn = "radio_id"
    )
    val actions: RadioActionEntity?
)
