/*
 * Lists recently played radios on top of NativeAdListAdapter. For view type 1, onCreateViewHolder
 * inflates itemRecentRadio into a RecentRadioViewHolder and onBindViewHolder binds the
 * RadioExtended at that position. All other types go to the base adapter. A row tap maps the item
 * with RadioMapper and calls onRadioSelected. The same listener is handed to each holder for the
 * remove action.
 */
package com.calteto.core.ui.recentradios

import app.ads.nativead.NativeAdConfiguration
import app.ads.nativead.NativeAdListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.RadioListener
import app.radio.mapper.RadioMapper
import db.extended.RadioExtended
import com.calteto.core.R

class RecentRadiosAdapter(
    context: Context,
    private val onRadioActionListener: RadioListener,
    nativeAdConfiguration: NativeAdConfiguration
) : NativeAdListAdapter(context, nativeAdConfiguration) {

    private fun openRadio(item: RadioExtended, adapter: RecentRadiosAdapter, view: View) {
        val radio = RadioMapper.toRadio(item)
        adapter.onRadioActionListener.onRadioSelected(radio)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Base binding runs first for every view type, before the radio-specific binding below.
        super.onBindViewHolder(viewHolder, position)
        // View type 1 is a radio row; other types are handled by the base adapter
        if (viewHolder.itemViewType == 1) {
            // Whenever the type is 1, the item at this position must be a RadioExtended, or the
            // cast throws.
            val item = getItemAt(position) as RadioExtended
            val holder = viewHolder as RecentRadioViewHolder
            holder.bind(item)

            // The tap handler is replaced on each bind so it opens the item now at this position.
            holder.itemView.setOnClickListener { view ->
                openRadio(item, this, view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds the row view itself.
            val inflate = inflater.inflate(R.layout.itemRecentRadio, parent, false)
            return RecentRadioViewHolder(inflate, onRadioActionListener)
        }

        return super.onCreateViewHolder(parent, viewType)
    }
}
