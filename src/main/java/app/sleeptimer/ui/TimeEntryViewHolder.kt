package app.sleeptimer.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calteto.core.R.layout as LayoutIds
import com.calteto.core.R.id as ViewIds

/**
 * Holder for one duration row; the text view is looked up once, on first bind.
 */
class TimeEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val textView by lazy {
        itemView.findViewById<TextView>(ViewIds.sleep_timer_entry_text)
    }

    companion object {
        fun create(parent: ViewGroup): TimeEntryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_sleep_timer_entry, parent, false)
            return TimeEntryViewHolder(view)
        }
    }

    /**
     * Shows the label exactly as given in the entries array.
     */
    fun bind(entryValue: String) {
        textView.text = entryValue
    }
}
