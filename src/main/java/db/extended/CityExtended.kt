/*
 * Room relation holder that loads a city with its optional state and its radio-city link rows,
 * each link carrying its radio.
 */
package db.extended

import androidx.room.Embedded
import androidx.room.Relation
import app.db.entity.CityEntity
import app.db.entity.RadioCityEntity
import app.db.entity.StateEntity

data class CityExtended(
    @Embedded val cityEntity: CityEntity,
    @Relation(
        entity = StateEntity::class,
        parentColumn = "state_id",
        entityColumn = "id"
    )
    val stateEntity: StateEntity?,

    @Relation(
        entity = RadioCityEntity::class,
        parentColumn = "id",
        entityColumn = "city_id"
    )
    val cityRadioExtended: List<CityRadioExtended>,
) {
    val cityName: String
        get() {
            val name = cityEntity.name
            // City name "A" with state "B" gives "A, B"; a missing state, or a state also named
            // "A", gives just "A".
            return if (stateEntity == null || name == stateEntity.name) {
                name
            } else {
                "$name, ${stateEntity.name}"
            }
        }
}
