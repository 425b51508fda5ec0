/*
 * Shows a list of parking-mode settings for one camera device and hands every user action and
 * lifecycle event to a ParkingModePresenter. Callers build the launch Intent with newIntent, which
 * puts the device id in an extra. onCreate then creates the presenter from the activity and the
 * inherited mDevId. After that, clicks, checkbox changes and switch toggles from the base list go
 * to the presenter with the item id. onResume, onPause and onDestroy pass the matching call on
 * only after the base class has handled it. The many Tracer calls take only the literal 0 or no
 * argument, and nothing they return is used by the activity's own logic.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.thingmodule_annotation.ThingPageRoute
import unnamed.ParkingModePresenter
import unnamed.Tracer

@ThingPageRoute
class CameraParkingModeActivity : BaseListActivity() {

    /**
     * Null until onCreate assigns it, and never set back to null, so after onDestroy it still
     * points at the presenter that was destroyed. Every use goes through a safe call, so list
     * events or lifecycle calls that arrive before onCreate are silently dropped rather than
     * failing.
     */
    private var presenter: ParkingModePresenter? = null

    /**
     * A companion object is created when the outer class is first initialized, so this init block
     * runs once per process, before any newIntent call or activity instance.
     */
    companion object {
        /**
         * Contains nothing but Tracer calls, and reads or writes no field of the activity or of
         * the Intent path.
         */
        init {
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touch()
            Tracer.touchLevel(0)
        }

        /**
         * JvmStatic exposes this as a static method, so Java callers can write
         * CameraParkingModeActivity.newIntent(devId, context) without going through the Companion
         * instance.
         */
        @JvmStatic
        fun newIntent(devId: String?, context: Context?): Intent {
            Tracer.touch()
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            // Explicit Intent naming this activity class, so no intent-filter resolution is
            // involved.
            val intent = Intent(context, CameraParkingModeActivity::class.java)
            // The device id travels only under the key "extra_camera_uuid", so any code that reads
            // it on the receiving side must use exactly this string.
            intent.putExtra("extra_camera_uuid", devId)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touchLevel(0)
            Tracer.touch()
            Tracer.touchLevel(0)
            Tracer.touch()
            // The Intent is only built and not started; the caller has to pass it to
            // startActivity, or to a similar call, itself.
            return intent
        }
    }

    /**
     * The base list screen calls this to get its title, which comes from the parking_mode_setting
     * string resource and so follows the device locale.
     */
    override fun getActivityTitle(): String {
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        return getString(R.string.parking_mode_setting)
    }

    /**
     * The id is the identifier of the tapped list row, and it is forwarded unchanged; the
     * presenter decides what the row means. The forward happens before the Tracer calls, so those
     * calls cannot delay or block the click being handled.
     */
    override fun onClick(id: String) {
        presenter?.onItemClick(id)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
    }

    /**
     * Passes the row id and the new checked state straight on, with no local state kept, so the
     * presenter is the only place that tracks which items are checked.
     */
    override fun onChecked(id: String, isChecked: Boolean) {
        presenter?.onItemChecked(id, isChecked)
    }

    /**
     * Same forwarding pattern as onChecked, but for switch rows; isOpen is the switch's new
     * position after the user's toggle.
     */
    override fun onSwitched(id: String, isOpen: Boolean) {
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        presenter?.onItemSwitched(id, isOpen)
    }

    /**
     * Calling super.onCreate first is required by Android and lets the base list activity finish
     * its own setup before the presenter exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is passed twice, once for each of two roles that the presenter's
        // constructor defines. mDevId is read once at this moment, so a later change to it does
        // not reach the presenter.
        presenter = ParkingModePresenter(this, this, mDevId)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
    }

    /**
     * The presenter is told to resume only after super.onResume has run, so it always sees an
     * activity that is already in the resumed state.
     */
    override fun onResume() {
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        super.onResume()
        // Does nothing if onCreate never assigned the presenter.
        presenter?.onResume()
    }

    /**
     * The base class pauses first and the presenter second. Any work the presenter stops in
     * onPause can therefore still run briefly after the activity is paused.
     */
    override fun onPause() {
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        // Android requires a call to super.onPause from an overriding onPause, and it is made on
        // every path through this method.
        super.onPause()
        presenter?.onPause()
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
    }

    /**
     * Teardown order mirrors onPause: the activity is destroyed first, then the presenter gets its
     * onDestroy.
     */
    override fun onDestroy() {
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touch()
        Tracer.touchLevel(0)
        Tracer.touch()
        Tracer.touchLevel(0)
        super.onDestroy()
        // The field is not cleared afterward, so the destroyed presenter stays referenced until
        // the activity object itself is collected.
        presenter?.onDestroy()
    }

}
