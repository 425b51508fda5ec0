/*
 * A camera's motion detection sensitivity screen: one row per level, the camera's one checked.
 * The router opens it by its class name with the device id in "extra_camera_uuid".
 */
package com.calverex.smart.ipc.panelmore.activity

import android.os.Bundle
import com.calverex.smart.R
import com.calverex.smart.camera.base.activity.BaseListActivity
import unnamed.CameraMotionSensitivityPresenter

class CameraMotionSensitivityActivity : BaseListActivity() {
    private var presenter: CameraMotionSensitivityPresenter? = null

    override fun getActivityTitle(): String = getString(R.string.camera_motion_sensitivity)

    override fun onClick(id: String) {
        presenter?.onItemClick(id)
    }

    override fun onChecked(id: String, isChecked: Boolean) = Unit

    override fun onSwitched(id: String, isOpen: Boolean) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CameraMotionSensitivityPresenter(this, this, mDevId)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
