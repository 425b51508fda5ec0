/*
 * The camera's settings list screen: SettingListPresenter fills it with the rows of the setting
 * functions that the camera has; a tap, check or switch on a row is sent to the camera through the
 * presenter, and the list is drawn again when the camera has taken it. The router opens it by its
 * class name with the device id in "extra_camera_uuid".
 */
package com.calverex.smart.ipc.panelmore.activity

import android.os.Bundle
import com.calverex.smart.R
import com.calverex.smart.camera.base.activity.BaseListActivity
import unnamed.SettingListPresenter

class SettingListActivity : BaseListActivity() {
    private var presenter: SettingListPresenter? = null

    override fun getActivityTitle(): String = getString(R.string.camera_setting_list_title)

    override fun onClick(id: String) {
        presenter?.onClick(id)
    }

    override fun onChecked(id: String, isChecked: Boolean) {
        presenter?.updateCheckedState(id, isChecked)
    }

    override fun onSwitched(id: String, isOpen: Boolean) {
        presenter?.updateCheckedState(id, isOpen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = SettingListPresenter(this, this, mDevId)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
