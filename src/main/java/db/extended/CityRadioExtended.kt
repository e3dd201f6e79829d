/*
 * Pairs one radio-city link row with the radio its radio_id matches, loaded with that radio's
 * cities, streams and actions.
 */
package db.extended

import androidx.room.Embedded
import androidx.room.Relation
import app.db.entity.RadioCityEntity
import app.db.entity.RadioEntity

data class CityRadioExtended(
    @Embedded
    val radioCityEntity: RadioCityEntity,
    @Relation(
        entity = RadioEntity::class,
        parentColumn = "radio_id",
        entityColumn = "id"
    )
    val radio: RadioExtended,
)
