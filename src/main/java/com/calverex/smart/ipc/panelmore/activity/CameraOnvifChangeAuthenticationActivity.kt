/*
 * Hosts a settings list screen titled from an onvif authentication string and builds its presenter
 * in onCreate from this activity, passed twice, and the inherited mDevId. Only checkbox changes
 * are forwarded to the presenter; clicks and switch toggles are ignored.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import unnamed.CameraOnvifChangeAuthenticationPresenter
import unnamed.ResourceIds20

class CameraOnvifChangeAuthenticationActivity : BaseListActivity() {
    /**
     * Assigned only in onCreate, so a check event arriving before then throws on this lateinit
     * read.
     */
    private lateinit var mPresenter: CameraOnvifChangeAuthenticationPresenter

    companion object {
        fun createIntent(devId: String, context: Context): Intent {
            val intent = Intent(context, CameraOnvifChangeAuthenticationActivity::class.java)
            // The device id travels to the new screen under this extra key.
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }

    override fun getActivityTitle(): String = getString(ResourceIds20.ipc_settings_onvif_authentication)

    override fun onChecked(id: String?, isChecked: Boolean) {
        mPresenter.handleCheck(id, isChecked)
    }

    override fun onClick(id: String?) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = CameraOnvifChangeAuthenticationPresenter(this, this, mDevId)
    }

    override fun onSwitched(id: String?, isOpen: Boolean) = Unit
}
