package app.callbacks

/**
 * Callback carrying an id and its display name together.
 */
interface NamedItemListener {
    fun onNamedItemSelected(id: Long, name: String)
}
