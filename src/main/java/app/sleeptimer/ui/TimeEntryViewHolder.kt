/*
 * Holds one sleep timer entry row, inflated from the entry layout, and bind writes the given
 * string into its text view.
 */
package app.sleeptimer.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calteto.core.R

class TimeEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Looked up lazily on first bind and then cached, so rebinding a recycled holder does not
     * search the view tree again.
     */
    private val textView by lazy {
        itemView.findViewById<TextView>(R.id.sleep_timer_entry_text)
    }

    companion object {
        fun create(parent: ViewGroup): TimeEntryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sleep_timer_entry, parent, false)
            return TimeEntryViewHolder(view)
        }
    }

    fun bind(entryValue: String) {
        textView.text = entryValue
    }
}
