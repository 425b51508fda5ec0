/*
 * Drives a settings list whose entries open cross-line and out-of-bounds setting screens, working
 * with a CrossLinePresenter that builds the list and carries out operations. Construction creates
 * that presenter with this panel's mHandler, registers it through addPresenter and sends the first
 * list to the view at once. Clicks and switch toggles from the list go to the presenter's operate
 * method. handleMessage reacts to message codes by opening one of three detail activities, or by
 * hiding the loading state and sending a fresh list. onDestroy tears down the base first and then
 * the inner presenter.
 */
package unnamed

import android.content.Context
import android.os.Message

import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.view.IBaseListView
import com.calverex.smart.ipc.panelmore.activity.CameraMultiCrossLineActivity
import com.calverex.smart.ipc.panelmore.activity.CameraOutOffBoundsCrossLineSetActivity
import com.calverex.smart.ipc.panelmore.activity.CameraOutOffBoundsSetActivity

/**
 * Extends BasePresenter2 and takes a nullable context, the list view it drives and a nullable
 * device id. The device id and context go to the inner presenter and to the activity intent
 * factories.
 */
class OutOffBoundsSettingsPanel constructor(
    context: Context?,
    private val view: IBaseListView,
    private val deviceId: String?
) : BasePresenter2(context) {
    /**
     * Stored as its own field and assigned once in init from the constructor argument, so
     * handleMessage can pass it to the intent factories. It may be null because the parameter is
     * nullable.
     */
    private val context: Context?
    private val presenter: CrossLinePresenter

    /**
     * Forwards an item tap as a CLICK operation. The state argument is always false here; only
     * onSettingSwitch passes a real on or off value.
     */
    fun onSettingClick(id: String?) {
        presenter.operate(id, ICameraFunc.OPERATE_TYPE.CLICK, false)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
    }

    /**
     * Forwards a toggle as a SWITCH operation with the new state. The id is passed through even
     * when null, so the presenter decides what a missing id does.
     */
    fun onSettingSwitch(id: String?, isOpen: Boolean) {
        presenter.operate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen)
    }

    /**
     * Handles the known codes first and then always delegates to the base handler, whose result is
     * returned. Unknown codes therefore reach only the base, and known codes are seen by both.
     */
    public override fun handleMessage(message: Message): Boolean {
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        when (message.what) {
            // Code 1689 picks its destination by asking the presenter whether several cross lines
            // are supported. If they are, the multi-line screen opens with the presenter's devId.
            // Otherwise the single out-of-bounds screen opens with this panel's deviceId.
            1689 -> if (this.presenter.supportsMultiCrossLine()) {
                val intent = CameraMultiCrossLineActivity.Companion.newIntent(presenter.devId, context)
                view.gotoActivity(intent)
            } else {
                val intent2 = CameraOutOffBoundsSetActivity.Companion.newIntent(deviceId, context)
                view.gotoActivity(intent2)
            }
            // Code 1690 always opens the cross-line setting screen for deviceId, with no
            // capability check.
            1690 -> {
                val intent3 = CameraOutOffBoundsCrossLineSetActivity.Companion.newIntent(deviceId, context)
                view.gotoActivity(intent3)
            }
            // Code 1203 ends the loading state before replacing the list. The list is rebuilt in
            // full from the presenter rather than patched item by item.
            1203 -> {
                view.hideLoading()
                view.updateSettingList(presenter.buildSettingList())
            }
        }
        return super.handleMessage(message)
    }

    /**
     * Runs the base teardown before the inner presenter's own onDestroy.
     */
    public override fun onDestroy() {
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        super.onDestroy()
        this.presenter.onDestroy()
    }

    /**
     * The order matters. The context field is set first, then the presenter is built with mHandler
     * and registered, and only then is buildSettingList called, because presenter has no value
     * before this block. The view therefore receives a list during construction, before any
     * message arrives.
     */
    init {
        this.context = context
        val cr = CrossLinePresenter(context, this.deviceId, this.mHandler)
        this.presenter = cr
        addPresenter(cr)
        this.view.updateSettingList(this.presenter.buildSettingList())
    }
}
