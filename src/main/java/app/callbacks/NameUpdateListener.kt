package app.callbacks

/**
 * Callback reporting a new name for the item with this id.
 */
interface NameUpdateListener {
    fun onNameUpdated(id: Long, name: String)
}
