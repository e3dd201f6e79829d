/*
 * Darkens a packed color by converting its channels to hue, saturation and lightness, each in
 * 0..1, lowering the lightness and converting back. rgbToHsl and hslToColor are private inverses
 * used only by darken, and hueToRgb gives one channel from a hue shifted by a third.
 */
package app.helpers

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.Size
import kotlin.math.max
import kotlin.math.min

object ColorUtils {
  @Size(3)
  private fun rgbToHsl(
      @ColorInt color: Int,
      @Size(3) hsl: FloatArray = FloatArray(3)
  ): FloatArray {
    val r = Color.red(color) / 255f
    val g = Color.green(color) / 255f
    val b = Color.blue(color) / 255f
    val max = Math.max(r, Math.max(g, b))
    val min = Math.min(r, Math.min(g, b))
    var h: Float
    val s: Float
    val l: Float = (max + min) / 2f
    if (max == min) {
      s = 0f
      h = s
    } else {
      val d = max - min
      s = if (l > 0.5f) d / (2f - max - min) else d / (max + min)
      h = if (max == r) {
        (g - b) / d + (if (g < b) 6f else 0f)
      } else if (max == g) {
        (b - r) / d + 2f
      } else if (max == b) {
        (r - g) / d + 4f
      } else {
        0f
      }
      // Hue is summed in sixths of the circle, 0 to 6, so dividing by 6 brings it into 0..1.
      h = h / 6
    }
    hsl[0] = h
    hsl[1] = s
    hsl[2] = l
    return hsl
  }

  @ColorInt
  fun darken(
      @ColorInt color: Int,
      value: Float
  ): Int {
    val hsl = rgbToHsl(color)
    // Example: gray 128,128,128 has l about 0.502; value 0.1 gives 0.402, clamped to 0..1, and
    // since s is 0 every channel becomes 0.402 times 255, truncated to 102.
    hsl[2] = hsl[2] - value
    hsl[2] = max(0f, min(hsl[2], 1f))
    return hslToColor(hsl)
  }

  @ColorInt
  private fun hslToColor(@Size(3) hsl: FloatArray): Int {
    val h = hsl[0]
    val s = hsl[1]
    val l = hsl[2]
    var r = l
    var g = l
    var b = l
    if (s != 0f) {
      val q = if (l < 0.5f) l * (1f + s) else (l + s - l * s)
      val p = 2f * l - q
      r = hueToRgb(p, q, h + 1f / 3f)
      g = hueToRgb(p, q, h)
      b = hueToRgb(p, q, h - 1f / 3f)
    }
    return Color.rgb((r * 255).toInt(), (g * 255).toInt(), (b * 255).toInt())
  }

  private fun hueToRgb(
      p: Float,
      q: Float,
      t: Float
  ): Float {
    var tt = t
    // Wraps the shifted hue back into 0..1 before picking a segment.
    if (tt < 0f) {
      tt = tt + 1f
    }
    if (tt > 1f) {
      tt = tt - 1f
    }
    val out: Float
    if (tt < 1f / 6f) {
      out = p + (q - p) * 6f * tt
    } else if (tt < 1f / 2f) {
      out = q
    } else if (tt < 2f / 3f) {
      out = p + (q - p) * (2f / 3f - tt) * 6f
    } else {
      out = p
    }
    return out
  }
}
