/*
 * Shows one recently played radio row with an overflow menu button. Each bind gives the button a
 * click handler that builds and shows a PopupMenu anchored to it. Picking the remove entry maps
 * the bound RadioExtended to a Radio with RadioMapper and passes it to the RadioListener from the
 * constructor.
 */
package com.calteto.core.ui.recentradios

import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import app.callbacks.RadioListener
import app.ui.holders.RadioViewHolder
import app.radio.mapper.RadioMapper
import db.extended.RadioExtended
import com.calteto.core.R

class RecentRadioViewHolder(
    view: View,
    private val onRadioActionListener: RadioListener
) : RadioViewHolder(view) {

    /**
     * Looked up on first access and then reused across every later bind of this recycled holder.
     */
    private val menuButtonView by lazy { view.findViewById<ImageView>(R.id.menuButton) }

    private fun showPopupMenu(holder: RecentRadioViewHolder, item: RadioExtended, view: View) {
        val popupMenu = PopupMenu(holder.context, holder.getMenuButton())
        popupMenu.menuInflater.inflate(R.menu.menuRecentRadio, popupMenu.menu)

        popupMenu.setOnMenuItemClickListener { menuItem -> onPopupItemSelected(item, holder, menuItem) }

        popupMenu.show()
    }

    private fun onPopupItemSelected(item: RadioExtended, holder: RecentRadioViewHolder, menuItem: MenuItem): Boolean {
        // Any other menu item is ignored.
        if (menuItem.itemId == R.id.actionRemove) {
            val radio = RadioMapper.toRadio(item)
            holder.onRadioActionListener.onRadioRemoved(radio)
        }

        // True marks every click as handled, including ignored items.
        return true
    }

    override fun bind(radio: RadioExtended) {
        super.bind(radio)

        // The handler is set again on each bind so it captures the radio now shown; a recycled
        // holder would otherwise keep acting on the radio it showed before.
        getMenuButton().setOnClickListener { view ->
            showPopupMenu(this, radio, view)
        }
    }

    private fun getMenuButton(): ImageView {
        return menuButtonView
    }
}
