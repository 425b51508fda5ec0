/*
 * Fills a data point's name pair on a dashboard card: the name is the user's custom name, else the
 * data point's name; the sub-name is the room, hidden when there is none.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean

object DpTextBinder {
    @JvmStatic
    fun bindDpName(nameView: TextView, subNameView: TextView, bean: DeviceDpDataCardBean) {
        nameView.text = bean.customName?.takeIf { it.isNotEmpty() } ?: bean.dpName.orEmpty()
        val room = bean.roomName.orEmpty()
        subNameView.text = room
        subNameView.visibility = if (room.isEmpty()) View.GONE else View.VISIBLE
    }
}
