/*
 * Shows a fixed list of cities in a RecyclerView, one item_city row per entry, and passes a tapped
 * row's city id and name to the listener.
 */
package app.ui.headgenre

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CityListener
import com.calteto.core.R
import db.extended.CityExtended

class CityAdapter(
    private val cities: List<CityExtended>,
    private val listener: CityListener
) : RecyclerView.Adapter<CityViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_city, parent, false)
        return CityViewHolder(view)
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val city = cities[position]
        holder.bind(city)
        // The click handler is set again on every bind, so a recycled row reports the city now
        // bound to it, not its earlier one.
        holder.itemView.setOnClickListener { onCityClick(city) }
    }

    override fun getItemCount(): Int = cities.size

    private fun onCityClick(city: CityExtended) {
        listener.onCitySelected(city.cityEntity.id, city.cityEntity.name)
    }
}
