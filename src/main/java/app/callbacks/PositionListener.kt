package app.callbacks

/**
 * Callback fired when the user picks the row at a position.
 */
interface PositionListener {
    fun onPositionSelected(position: Int)
}
