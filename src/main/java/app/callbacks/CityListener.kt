package app.callbacks

/**
 * Callback fired when the user picks a city, with its id and name.
 */
interface CityListener {
    /**
     * Both values come in one call, so the name need not be looked up by id.
     */
    fun onCitySelected(id: Long, name: String)
}
