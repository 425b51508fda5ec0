/*
 * The phone's tier by Android's media performance class: tier one the newest class (34 and up),
 * then 33, 31 and 30; a phone that declares no class is in none.
 */
package unnamed

import android.os.Build

object DeviceTierUtil {
    private val performanceClass: Int
        get() = if (Build.VERSION.SDK_INT >= 31) Build.VERSION.MEDIA_PERFORMANCE_CLASS else 0

    fun isTierOne() = performanceClass >= 34

    fun isTierTwo() = performanceClass == 33

    fun isTierThree() = performanceClass in 31..32

    fun isTierFour() = performanceClass == 30
}
