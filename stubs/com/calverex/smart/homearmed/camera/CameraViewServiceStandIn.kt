/*
 * Stand-in for the home security camera module (a camera's live stream can't be had here): its
 * live view is a fragment holding the camera SDK's video view, which draws no frames here.
 */
package com.calverex.smart.homearmed.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calverex.smart.camera.middleware.widget.ThingCameraView
import com.calverex.smart.homearmed.camera.api.AbsCameraViewService

class CameraViewServiceStandIn : AbsCameraViewService() {
    override fun getCameraFragment(): Fragment = LiveViewFragment()

    class LiveViewFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ThingCameraView(inflater.context).apply { minimumHeight = (200 * resources.displayMetrics.density).toInt() }
    }
}
