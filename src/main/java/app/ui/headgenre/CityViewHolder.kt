/*
 * Fills one city row with the city's name and its station count, formatted with a singular or
 * plural template.
 */
package app.ui.headgenre

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calteto.core.R
import db.extended.CityExtended
import java.util.Locale

class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Lazy lookups run once per holder on first bind and are reused when the row is recycled.
     */
    private val context by lazy { itemView.context }
    private val nameView by lazy { itemView.findViewById<TextView>(R.id.city_name) }
    private val stationCount by lazy { itemView.findViewById<TextView>(R.id.station_count) }

    fun bind(city: CityExtended) {
        nameView.text = city.cityName
        val count = city.cityRadioExtended.size
        // A count of 1 picks label_station; 0, 2 or more pick label_stations.
        val templateRes = if (count == 1) {
            R.string.label_station
        } else {
            R.string.label_stations
        }
        val template = context.getString(templateRes)
        stationCount.text = String.format(Locale.getDefault(), template, count)
    }

}
