/*
 * Number helpers: round gives a value to two decimal places (half up).
 */
package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

object NumberUtils {
    @JvmStatic
    fun round(value: Double): Double = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toDouble()
}
