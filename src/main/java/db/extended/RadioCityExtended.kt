/*
 * Pairs a radio-city link row with the city its city_id matches; the city is null when no such row
 * exists.
 */
package db.extended

import androidx.room.Embedded
import androidx.room.Relation
import app.db.entity.CityEntity
import app.db.entity.RadioCityEntity

data class RadioCityExtended(
    @Embedded val radioCityEntity: RadioCityEntity,
    @Relation(
        entity = CityEntity::class,
        parentColumn = "city_id",
        entityColumn = "id"
    )
    val city: CityEntity?,
)
