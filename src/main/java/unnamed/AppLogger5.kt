/*
 * The home page blocks' log: each line under the caller's tag.
 */
package unnamed

import com.calverex.smart.android.common.utils.L

object AppLogger5 {
    fun log(tag: String, msg: String) = L.i(tag, msg)
}
