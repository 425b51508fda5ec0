/*
 * Gives implementers an empty default for visibility changes, so only the other callbacks need
 * overriding.
 */
package unnamed

import com.calverex.smart.scene.business.util.OnItemExposeExtListener

abstract class ItemExposeListener : OnItemExposeExtListener {

    override fun onItemViewVisible(logicVisible: Boolean, position: Int) {

    }
}
