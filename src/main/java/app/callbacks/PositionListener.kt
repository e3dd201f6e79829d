package app.callbacks

/**
 * Callback reporting a new position as an int.
 */
interface PositionListener {
    fun onPositionChanged(position: Int)
}
