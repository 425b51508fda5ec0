/*
 * Hosts a settings list screen and hands every list interaction except checkbox changes to a
 * presenter. The presenter is built in onCreate from this activity, passed twice, and the
 * inherited mDevId. The pause, resume and destroy lifecycle steps are forwarded to the presenter
 * after the superclass step runs.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.thingmodule_annotation.ThingPageRoute
import unnamed.CameraObjectOutlinePresenter
import unnamed.ResourceIds20

@ThingPageRoute
class CameraObjectOutlineActivity : BaseListActivity() {
    private var presenter: CameraObjectOutlinePresenter? = null

    companion object {}

    override fun getActivityTitle(): String = getString(ResourceIds20.ipc_smart_frame_settings)

    /**
     * Checkbox events are dropped, so only clicks and switch toggles ever reach the presenter.
     */
    override fun onChecked(id: String?, isChecked: Boolean) = Unit

    override fun onClick(id: String?) {
        presenter?.handleClick(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CameraObjectOutlinePresenter(this, this, mDevId)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onSwitched(id: String?, isOpen: Boolean) {
        presenter?.handleSwitch(id, isOpen)
    }
}
