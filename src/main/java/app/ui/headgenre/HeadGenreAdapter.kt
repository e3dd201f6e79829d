/*
 * Shows head genres as RecyclerView rows: each row is inflated from the item layout and filled by
 * HeadGenreViewHolder.bind. A click on a row sends that genre's id and name to the
 * HeadGenreListener. The list is fixed at construction, so the count and the positions always
 * refer to the same list.
 */
package app.ui.headgenre

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.HeadGenreListener
import com.calteto.core.R
import db.extended.HeadGenreExtended

class HeadGenreAdapter(
    private val headGenres: List<HeadGenreExtended>,
    private val onHeadGenreActionListener: HeadGenreListener
) : RecyclerView.Adapter<HeadGenreViewHolder>() {

    private fun onHeadGenreClick(headGenre: HeadGenreExtended, view: View) {
        onHeadGenreActionListener.onHeadGenreSelected(
            headGenre.headGenreEntity.id,
            headGenre.headGenreEntity.name
        )
    }

    override fun onBindViewHolder(holder: HeadGenreViewHolder, position: Int) {
        val headGenre = headGenres[position]
        holder.bind(headGenre.headGenreEntity)
        // The listener is set again on every bind because recycled views get reused for other
        // positions, and the lambda captures the genre at this position.
        holder.itemView.setOnClickListener { onHeadGenreClick(headGenre, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeadGenreViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.itemHeadGenre, parent, false)
        return HeadGenreViewHolder(view)
    }

    override fun getItemCount(): Int {
        return headGenres.size
    }
}
