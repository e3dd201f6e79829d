package app.ui.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calteto.core.R
import app.helpers.RadioDisplay
import db.extended.RadioExtended

/**
 * Shared ViewHolder for radio items.
 */
open class RadioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    protected val context: Context = view.context
    private val letter: TextView by lazy { view.findViewById(R.id.itemLetter) }
    private val image: ImageView by lazy { view.findViewById(R.id.itemImage) }
    private val title: TextView by lazy { view.findViewById(R.id.itemTitle) }
    private val description: TextView? by lazy { view.findViewById(R.id.itemDescription) }

    open fun bind(radio: RadioExtended) {
        val name = radio.radio.name
        title.text = name

        // Set description if available (not all layouts have desc TextView)
        description?.let {
            val radioDesc = RadioDisplay.getRadioDescription(radio)
            if (radioDesc.isNullOrEmpty()) {
                // GONE rather than INVISIBLE, so an empty description takes no space in the row.
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = radioDesc
            }
        }

        // Show the drawable named by the radio if it exists, otherwise show its first letter
        val imageFile = radio.radio.image
        // getIdentifier returns 0 when no drawable has this name, which selects the letter
        // fallback below.
        val identifier = context.resources.getIdentifier(imageFile, "drawable", context.packageName)

        if (identifier != 0) {
            // Show image, hide letter
            letter.visibility = View.GONE
            image.visibility = View.VISIBLE
            Glide.with(context).load(identifier).into(image)
        } else {
            // Show letter, hide image
            image.visibility = View.GONE
            letter.visibility = View.VISIBLE
            // Shows only the first character; an empty name would fail here and on the next line.
            letter.setText(name.toCharArray(), 0, 1)
            // The background colour is derived from the same first character, so names with a
            // shared initial share a colour.
            letter.setBackgroundColor(RadioDisplay.getLetterColor(context, name.toCharArray()[0]))
        }
    }
}
