/*
 * Minimal holder that only keeps the given item view, with no binding of its own.
 */
package com.calverex.smart.rooms.devices

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
