package app.helpers

import android.content.Context
import android.graphics.Color
import android.util.LongSparseArray
import com.calteto.core.R
import db.extended.RadioExtended
import java.util.Random

/**
 * UI display helpers for radio models: cached radio descriptions and the per-letter color.
 * The [descriptionCache] lives for the whole process.
 */
object RadioDisplay {
  private const val COLOR_LETTER_KEY = "COLOR_LETTER_KEY"

  /**
   * Not thread-safe and never cleared; the entry for a radio id stays fixed even if its city or
   * frequency changes later.
   */
  private val descriptionCache = LongSparseArray<String>()

  private fun buildDescription(radioId: Long, cityName: String, frequency: String): String {
    val cached = descriptionCache[radioId]
    // An empty cached string counts as a miss and is rebuilt every time.
    if (cached != null && cached != "") {
      return cached
    }

    return buildString {
      append(cityName)
      // The separator goes in only when both parts are non-empty, e.g. "Paris" and "101.5" give
      // "Paris · 101.5", and a missing city gives just "101.5".
      if (isNotEmpty() && frequency != "") {
        append(" \u00B7 ")
      }
      append(frequency)
      descriptionCache.put(radioId, this.toString())
    }
  }

  /** Returns the color stored for the given letter; the first time, a random one of the image text colors
   * is picked and stored so the same letter keeps the same color.
   */
  fun getLetterColor(
      context: Context,
      c: Char
  ): Int {
    val preferences = context.getSharedPreferences(COLOR_LETTER_KEY, Context.MODE_PRIVATE)
    val imageTextColors = context.resources.getIntArray(R.array.image_text_colors)
    val letter = String.format("LETTER-%c", c)
    // White is the "unset" marker, so a letter whose stored color is white is given a new color on
    // each call.
    var value = preferences.getInt(letter, -0x1) // -0x1 == Color.WHITE
    if (value == Color.WHITE) {
      // We don't have any value in cache, so we need to store a generated one.
      val index = Random().nextInt(imageTextColors.size)
      preferences.edit().putInt(letter, imageTextColors[index]).apply()
      value = imageTextColors[index]
    }
    return value
  }

  fun getRadioDescription(radioExtended: RadioExtended): String {
    // Only the first linked city is used; with none, the city and frequency are empty strings.
    val radioCity = radioExtended.radioCityExtended.firstOrNull()
    return buildDescription(
        radioId = radioExtended.radio.id,
        cityName = radioCity?.city?.name ?: "",
        frequency = radioCity?.radioCityEntity?.frequency ?: ""
    )
  }
}
