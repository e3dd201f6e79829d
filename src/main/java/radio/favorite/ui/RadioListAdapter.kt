/*
 * Extends the native ad list adapter with favorite radio rows: view type 1 gets a
 * FavoriteRadioViewHolder, and every other type goes to the parent. Row taps and the holder's
 * remove menu both report through the same RadioListener, which the fragment passes in as itself.
 */
package radio.favorite.ui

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
import db.extended.RadioExtended

class RadioListAdapter(
    context: Context,
    private val listener: RadioListener,
    nativeAdConfiguration: NativeAdConfiguration
) : NativeAdListAdapter(context, nativeAdConfiguration) {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The parent binds every position first; the casts below rely on onCreateViewHolder
        // building a FavoriteRadioViewHolder for type 1 and on the parent's item at that position
        // being a RadioExtended.
        super.onBindViewHolder(viewHolder, position)

        // View type 1 is a radio item; other types are handled by the native ad adapter
        if (viewHolder.itemViewType == 1) {
            val radio: RadioExtended = getItemAt(position) as RadioExtended
            (viewHolder as FavoriteRadioViewHolder).bind(radio)
            // Set again on each bind, so a recycled row opens the radio it now shows.
            viewHolder.itemView.setOnClickListener {
                openRadio(radio, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            1 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.itemFavoriteRadio, parent, false)
                FavoriteRadioViewHolder(view, listener)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }

    /**
     * A row tap reports through onRadioSelected, which the fragment handles by opening the player.
     */
    private fun openRadio(radio: RadioExtended, view: View) {
        val selectedRadio = RadioMapper.toRadio(radio)
        listener.onRadioSelected(selectedRadio)
    }
}
