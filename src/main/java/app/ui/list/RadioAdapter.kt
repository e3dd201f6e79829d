/*
 * Shows paged radio stations in a RecyclerView, each row inflated from the given layout and filled
 * by RadioViewHolder. DiffUtil treats rows as the same station when their nested radio ids match
 * and redraws them when the entries differ by ==. A tap maps the entry to a radio for the
 * RadioListener.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.callbacks.RadioListener
import app.radio.mapper.RadioMapper
import app.ui.holders.RadioViewHolder
import db.extended.RadioExtended

class RadioAdapter(@field:LayoutRes
                   private val resourceLayout: Int, private val onRadioActionListener: RadioListener) : PagingDataAdapter<RadioExtended, RadioViewHolder>(
    diffCallback) {
    override fun onBindViewHolder(holder: RadioViewHolder, position: Int) {
        val radioExtended = getItem(position)
        // getItem returns null for placeholders not yet loaded, and such rows are left unbound.
        if (radioExtended != null) {
            holder.bind(radioExtended)
            // A click on a row reports the radio as selected.
            holder.itemView.setOnClickListener { v: View ->
                onRadioClicked(radioExtended,
                    this,
                    v)
            }
        }
    }

    /**
     * There is only one view type, and every row uses resourceLayout, so callers pick the row
     * design.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(resourceLayout,
            parent,
            false)
        return RadioViewHolder(view)
    }

    companion object {
        private val diffCallback: DiffUtil.ItemCallback<RadioExtended> =
            object : DiffUtil.ItemCallback<RadioExtended>() {
                override fun areItemsTheSame(oldItem: RadioExtended, newItem: RadioExtended): Boolean {
                    // Identity rests on the wrapped radio's id, so a station whose extra data
                    // changes keeps its row and is only rebound.
                    return oldItem.radio.id == newItem.radio.id
                }

                override fun areContentsTheSame(oldItem: RadioExtended,
                                                newItem: RadioExtended): Boolean {
                    // Compared with ==, so any difference that equals reports triggers a rebind.
                    return oldItem == newItem
                }
            }

        private fun onRadioClicked(radioExtended: RadioExtended, adapter: RadioAdapter, v: View) {
            val radio = RadioMapper.toRadio(radioExtended)
            adapter.onRadioActionListener.onRadioSelected(radio)
        }
    }
}
