/*
 * Shows the given list of RadioExtended rows in a RecyclerView. Each row is inflated from
 * radioListItem and filled by RadioViewHolder.bind, and a tap sends the converted radio to the
 * RadioListener. The item count is the list size, so the list passed in sets what is shown.
 */
package com.calteto.core.ui.radioplayer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.RadioListener
import com.calteto.core.R
import app.radio.mapper.RadioMapper
import app.ui.holders.RadioViewHolder
import db.extended.RadioExtended

class RadioListAdapter(
    private val radios: List<RadioExtended>,
    private val onRadioActionListener: RadioListener
) : RecyclerView.Adapter<RadioViewHolder>() {

    override fun onBindViewHolder(holder: RadioViewHolder, position: Int) {
        val radio = radios[position]
        holder.bind(radio)

        // The listener is set again on every bind, replacing the one from the row's earlier
        // position, so a tap reports the radio bound last.
        holder.itemView.setOnClickListener {
            dispatchRadioClick(radio)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row gets layout params.
        val view = layoutInflater.inflate(R.layout.radioListItem, parent, false)
        return RadioViewHolder(view)
    }

    override fun getItemCount(): Int {
        return radios.size
    }

    private fun dispatchRadioClick(radio: RadioExtended) {
        // A click reports the radio as selected, after converting it from RadioExtended to the
        // plain radio type.
        onRadioActionListener.onRadioSelected(RadioMapper.toRadio(radio))
    }
}
