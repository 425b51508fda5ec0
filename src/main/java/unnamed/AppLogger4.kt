/*
 * The page tracking's log: each line under the tag "AutoPageTrack".
 */
package unnamed

import com.calverex.smart.android.common.utils.L

object AppLogger4 {
    @JvmStatic
    fun log(msg: String) = L.i("AutoPageTrack", msg)
}
