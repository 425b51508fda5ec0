/*
 * What the screen allows: several columns of room rows side by side (on a pad), its width, and
 * the widths of a small and a medium device card, in pixels.
 */
package unnamed

import android.content.res.Resources

object DisplayInfo {
    @JvmStatic
    fun isMultiColumn(): Boolean = DeviceInfo4.isPad()

    @JvmStatic
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun itemWidths(): IntArray {
        val density = Resources.getSystem().displayMetrics.density
        return intArrayOf((76 * density).toInt(), (160 * density).toInt())
    }
}
