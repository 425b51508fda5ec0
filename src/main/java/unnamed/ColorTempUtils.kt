/*
 * Colour of a light's colour temperature: temperatureToHsv blends from warm white (0) to cool
 * white (max) and gives the blend as hue, saturation and value; hsvToColor turns such a triple
 * back into a colour.
 */
package unnamed

import android.graphics.Color

object ColorTempUtils {
    private val warm = intArrayOf(255, 180, 107)
    private val cool = intArrayOf(204, 219, 255)

    fun temperatureToHsv(temperature: Int, max: Int): FloatArray {
        val ratio = if (max <= 0) 0f else (temperature.toFloat() / max).coerceIn(0f, 1f)
        val rgb = IntArray(3) { (warm[it] + (cool[it] - warm[it]) * ratio).toInt() }
        val hsv = FloatArray(3)
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv)
        return hsv
    }

    fun hsvToColor(hsv: FloatArray): Int = Color.HSVToColor(hsv)
}
