/*
 * Lists radio stations with native ads placed between them, built on NativeAdListAdapter. Content
 * rows use view type 1 and RadioViewHolder, while all other types are created and bound by the
 * superclass. A tap on a station maps it to a radio for the RadioListener.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.nativead.NativeAdConfiguration
import app.ads.nativead.NativeAdListAdapter
import app.callbacks.RadioListener
import com.calteto.core.R
import app.radio.mapper.RadioMapper
import app.ui.holders.RadioViewHolder
import db.extended.RadioExtended

class RadioAdAdapter(context: Context,
                     private val onRadioActionListener: RadioListener,
                     nativeAdConfiguration: NativeAdConfiguration) : NativeAdListAdapter(context,
    nativeAdConfiguration) {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The superclass binds ad rows first and does nothing for type 1.
        super.onBindViewHolder(viewHolder, position)
        when (viewHolder.itemViewType) {
            1 -> {
                // getItemAt maps the adapter position, skipping ad rows, back to an index in the
                // item list, which must hold RadioExtended values.
                val radioExtended = getItemAt(position) as RadioExtended
                (viewHolder as RadioViewHolder).bind(radioExtended)
                // A click on a row reports the radio as selected.
                viewHolder.itemView.setOnClickListener { v -> onRadioClicked(radioExtended, this, v) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.radioListItem,
                parent,
                false)
            RadioViewHolder(view)
        } else {
            // Any other type is an ad row, built by the superclass.
            super.onCreateViewHolder(parent, viewType)
        }
    }

    companion object {
        private fun onRadioClicked(radioExtended: RadioExtended, adapter: RadioAdAdapter, v: View) {
            val radio = RadioMapper.toRadio(radioExtended)
            adapter.onRadioActionListener.onRadioSelected(radio)
        }
    }
}
