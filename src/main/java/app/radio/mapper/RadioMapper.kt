/*
 * Turns a joined RadioExtended row into a domain Radio, using the radio's name and image, its
 * streams as url and quality pairs, and a favourite flag that defaults to false. The description
 * is built from the first linked city only.
 */
package app.radio.mapper

import com.calteto.core.domain.Radio
import com.calteto.core.domain.Stream
import app.db.entity.RadioStreamEntity
import db.extended.RadioCityExtended
import db.extended.RadioExtended

object RadioMapper {

    /**
     * Adds " · " only when both the city name and the frequency are present. City "Lyon" with
     * "101.1" gives "Lyon · 101.1", a missing city gives just "101.1", and a null argument gives
     * an empty string.
     */
    private fun formatLocation(radioCityExtended: RadioCityExtended?): String {
        val cityName = radioCityExtended?.city?.name ?: ""
        val frequency = radioCityExtended?.radioCityEntity?.frequency ?: ""
        return buildString {
            append(cityName)
            if (cityName.isNotEmpty() && frequency.isNotEmpty()) {
                append(" · ")
            }
            append(frequency)
        }
    }

    private fun mapStreams(radioStreams: List<RadioStreamEntity>): List<Stream> =
        radioStreams.map { Stream(it.url, it.quality) }

    fun toRadio(radioExtended: RadioExtended): Radio {
        return Radio(
            id = radioExtended.radio.id,
            title = radioExtended.radio.name,
            description = formatLocation(radioExtended.radioCityExtended.firstOrNull()),
            image = radioExtended.radio.image,
            streams = mapStreams(radioExtended.radioStreams),
            isFavorite = radioExtended.actions?.isFavorite ?: false
        )
    }
}
