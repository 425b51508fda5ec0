/*
 * Waits for the snapshot view's first layout, then gives it one selected default detection area
 * built from the view's measured width and height.
 */
package com.calverex.smart.ipc.panelmore.view

import android.view.ViewTreeObserver
import com.calverex.smart.ipc.panelmore.bean.CameraMotionRegionBean
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean

class InitialPolygonAreaListener internal constructor(private val snapshotView: MultiScreenNapShotView) :
        ViewTreeObserver.OnGlobalLayoutListener {
        
        override fun onGlobalLayout() {
            // Removing the listener first means the default area is built only on the first layout
            // pass, not on every later one.
            snapshotView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val regionBean = CameraMotionRegionBean().apply {
                ispoly = 1
            }
            // This runs only after layout because the view's width and height are not measured
            // before then.
            val bean = CameraPolygonDetectionAreaBean.initWithSize(
                snapshotView.width,
                snapshotView.height,
                regionBean
            )
            // If no bean comes back, the view's areas are left unchanged.
            bean?.let {
                it.isSelected = true
                snapshotView.setDetectionAreas(arrayListOf(it))
                snapshotView.refresh()
            }

        }

    }
