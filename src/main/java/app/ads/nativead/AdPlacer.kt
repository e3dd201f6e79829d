package app.ads.nativead

/**
 * Places native ads in a list: the first at [initialIndex], then one after every
 * [setDataBetweenAds] data rows, [setAmountOfAds] at most, and only where a data row follows.
 */
class AdPlacer {
    var initialIndex = 0
    private var amountOfAds = 0
    private var dataBetweenAds = 0

    fun setAmountOfAds(amount: Int) {
        amountOfAds = maxOf(amount, 0)
    }

    fun setDataBetweenAds(between: Int) {
        dataBetweenAds = maxOf(between, 0)
    }

    /** The slot number of a list position on the ads' pattern, or -1. */
    private fun slotAt(position: Int): Int {
        val offset = position - maxOf(initialIndex, 0)
        // With initialIndex 2 and 5 data rows between ads, positions 2, 8 and 14 are slots 0, 1
        // and 2, and position 5 gives -1.
        return if (offset >= 0 && offset % (dataBetweenAds + 1) == 0) offset / (dataBetweenAds + 1) else -1
    }

    fun isAdPosition(position: Int): Boolean = slotAt(position) >= 0

    fun shouldShowAd(position: Int): Boolean = slotAt(position) in 0 until amountOfAds

    /** Ads shown in a list of [itemCount] data rows: each needs a data row after it. */
    fun getAdCount(itemCount: Int): Int {
        var count = 0
        // Ad k follows initialIndex + k * dataBetweenAds data rows, because k earlier list
        // positions are ads. So 8 rows fit ads at 2 and 8, but not at 14.
        while (count < amountOfAds && maxOf(initialIndex, 0) + count * dataBetweenAds < itemCount) {
            count++
        }
        return count
    }

    /** The data index of a list position: the position less the ads before it. */
    fun getOriginalPosition(position: Int, itemCount: Int): Int {
        // With ads at 2 and 8, position 10 maps to data index 8.
        val adsBefore = (0 until getAdCount(itemCount)).count { slot ->
            maxOf(initialIndex, 0) + slot * (dataBetweenAds + 1) < position
        }
        return position - adsBefore
    }
}
