/*
 * The room light module, looked up by this class name: a module that may adjust the offsets the
 * home grid gives each item. None is registered unless the module is present.
 */
package com.calverex.smart.home.adv.api.service

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.ServiceHandle

abstract class AbsRoomLightModuleService : ServiceHandle() {
    abstract fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
}
