/*
 * Binds one favorite radio row: the base holder fills the common fields, and this one adds the
 * play count and a popup menu. The menu's remove item is reported to the RadioListener as a domain
 * Radio.
 */
package radio.favorite.ui

import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import app.callbacks.RadioListener
import app.db.entity.RadioActionEntity
import com.calteto.core.R
import app.radio.mapper.RadioMapper
import app.ui.holders.RadioViewHolder
import db.extended.RadioExtended

class FavoriteRadioViewHolder(view: View, private val listener: RadioListener) :
    RadioViewHolder(view) {

    private val titleView: TextView by lazy { view.findViewById(R.id.playCountText) }
    private val menuButton: ImageView by lazy { view.findViewById(R.id.menuButton) }

    override fun bind(radio: RadioExtended) {
        super.bind(radio)

        val radioAction: RadioActionEntity? = radio.actions
        val amountTimesPlayed = radioAction?.amountTimesPlayed
        // When the radio has no actions it has not been played.
        titleView.text = (amountTimesPlayed ?: 0).toString()

        // The listener is replaced on each bind, so a recycled holder's menu always acts on the
        // radio it currently shows.
        menuButton.setOnClickListener {
            showPopupMenu(radio, it)
        }
    }

    private fun showPopupMenu(radio: RadioExtended, view: View) {
        val popupMenu = PopupMenu(context, menuButton)
        popupMenu.menuInflater.inflate(R.menu.favoriteRadioMenu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { onMenuItemSelected(radio, it) }
        popupMenu.show()
    }

    /**
     * Always returns true, which marks any menu click as handled; only the remove item does
     * anything, and it maps the row to a Radio before calling the listener.
     */
    private fun onMenuItemSelected(radio: RadioExtended, item: MenuItem): Boolean = true.also {
        when (item.itemId) {
            // Removing from favorites reports through onRadioRemoved, which the fragment handles
            // by toggling the favorite.
            R.id.removeFavoriteItem -> {
                val removedRadio = RadioMapper.toRadio(radio)
                listener.onRadioRemoved(removedRadio)
            }
        }
    }
}
