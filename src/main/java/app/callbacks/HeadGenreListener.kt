package app.callbacks

/**
 * Callback fired when the user picks a head genre, with its id and name.
 */
interface HeadGenreListener {
    /**
     * The id and the name arrive together, so no lookup by id is needed for the name.
     */
    fun onHeadGenreSelected(id: Long, name: String)
}
