/*
 * Feeds the sleep timer list, where row 0 is a header and each later row shows one string from the
 * sleep_timer_entries array. Tapping an entry row reports its index within that array, not its
 * adapter position, to the PositionListener.
 */
package app.sleeptimer.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.PositionListener
import com.calteto.core.R

class SleepTimerAdapter(context: Context, private val onSleepTimerListener: PositionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val entries = context.resources.getStringArray(R.array.sleep_timer_entries).toList()

    private fun onItemClick(adapter: SleepTimerAdapter, position: Int, view: View) {
        adapter.onSleepTimerListener.onPositionSelected(position)
    }

    /**
     * The extra row is for the header, so an empty array still yields the header alone.
     */
    override fun getItemCount() = entries.count() + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        when (holder) {
            is TimeEntryViewHolder -> {
                // For the first item, add a header view to the adapter, so subtract 1 from the item view position to get the sleep timer position.
                val sleepTimerPosition = position - 1
                holder.bind(entries[sleepTimerPosition])
                // The listener is set again on every bind, so a recycled holder reports the index
                // of the entry it now shows; for example, adapter position 3 reports index 2.
                holder.itemView.setOnClickListener { view ->
                    onItemClick(this, sleepTimerPosition, view)
                }
            }

            else -> {
                // Do nothing
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> DefaultViewHolder.create(parent)
            1 -> TimeEntryViewHolder.create(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }

    override fun getItemViewType(position: Int) =
        if (position == 0) 0 else 1

    companion object
}
