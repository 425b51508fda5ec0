/*
 * Holds the views of one device row for a RecyclerView adapter, finding each by id once at
 * construction so that binding skips repeated lookups.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.ui.light.R

internal class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each id must exist in the row's layout, because a missing view fails the non-null assignment
     * when the holder is built.
     */
    val nameText: TextView = itemView.findViewById(R.id.tvDeviceName)
    val onlineText: TextView = itemView.findViewById(R.id.tvOnLine)
    val roomText: TextView = itemView.findViewById(R.id.tvRoomName)
    val switchLayout: LinearLayout = itemView.findViewById(R.id.ll_switch)
    val deviceImage: ImageView = itemView.findViewById(R.id.imgDevice)
    val iconImage: ImageView = itemView.findViewById(R.id.imgIcon)
    val iconContainer: FrameLayout = itemView.findViewById(R.id.fl_icon)
    val closeButton: FrameLayout = itemView.findViewById(R.id.fl_close)
    val openButton: FrameLayout = itemView.findViewById(R.id.fl_open)
}
