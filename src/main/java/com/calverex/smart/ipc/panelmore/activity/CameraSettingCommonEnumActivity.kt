/*
 * The screen that sets one enumerated data point of a camera, one row per value. The router
 * opens it by its class name with the device id ("extra_camera_uuid"), the data point code
 * ("extra_dp_code"), its values with the text of each ("extra_dp_settings", a HashMap), the value
 * to check while the camera holds none ("extra_default_value"), the product id
 * ("extra_product_id") and the title ("extra_title").
 */
package com.calverex.smart.ipc.panelmore.activity

import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import unnamed.CameraSettingCommonEnumPresenter

class CameraSettingCommonEnumActivity : BaseListActivity() {
    private var presenter: CameraSettingCommonEnumPresenter? = null

    override fun getActivityTitle(): String = intent.getStringExtra("extra_title") ?: ""

    override fun onClick(id: String) {
        presenter?.onItemClick(id)
    }

    override fun onChecked(id: String, isChecked: Boolean) = Unit

    override fun onSwitched(id: String, isOpen: Boolean) = Unit

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CameraSettingCommonEnumPresenter(this, this, mDevId, intent.getStringExtra("extra_dp_code"),
            intent.getSerializableExtra("extra_dp_settings") as HashMap<String, String>?,
            intent.getStringExtra("extra_default_value"), intent.getStringExtra("extra_product_id"))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
