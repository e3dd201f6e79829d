/*
 * Holds the sleep timer list's header row, inflated from the header layout with attachToRoot false
 * so the RecyclerView attaches it itself; it has no binding logic.
 */
package app.sleeptimer.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calteto.core.R

class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(parent: ViewGroup): DefaultViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sleep_timer_header, parent, false)
            return DefaultViewHolder(view)
        }
    }
}
