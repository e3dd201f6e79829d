/*
 * Holds one head genre row and shows the genre's name on a background color picked from the name's
 * first character.
 */
package app.ui.headgenre

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.entity.HeadGenreEntity
import com.calteto.core.R
import app.helpers.RadioDisplay

class HeadGenreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both lookups are lazy, so the context and findViewById are fetched once per holder, on the
     * first bind, and are not repeated on every rebind.
     */
    private val contextLazy = lazy { itemView.context }
    private val context by contextLazy
    private val textViewLazy = lazy { itemView.findViewById<TextView>(R.id.headGenreName) }
    private val textView by textViewLazy

    fun bind(headGenreEntity: HeadGenreEntity) {
        textView.text = headGenreEntity.name
        // Background color is picked from the first letter of the name
        val c = headGenreEntity.name.toCharArray()[0]
        val color = RadioDisplay.getLetterColor(context, c)
        textView.setBackgroundColor(color)
    }
}
