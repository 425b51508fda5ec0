/*
 * Shows a camera's setting list in an IBaseListView and passes check toggles on to a
 * SettingListManager. It redraws the list when the handler delivers message 1203.
 */
package unnamed

import android.content.Context
import android.os.Message
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.view.IBaseListView

class CameraSettingsPresenter(context: Context?, mView: IBaseListView, devId: String?) :
    BasePresenter2(context) {
    private val view: IBaseListView
    private val settingManager: SettingListManager
    /**
     * Shows loading before asking the manager to check or uncheck the item; loading is hidden only
     * in handleMessage.
     */
    fun setItemChecked(id: String?, checked: Boolean) {
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.markWith(0)
        view.showLoading()
        id?.let { settingManager.operate(it, ICameraFunc.OPERATE_TYPE.CHECK, checked) }
    }
    override fun handleMessage(message: Message): Boolean {
        // Only what == 1203 hides loading and refreshes the view; every message is still passed to
        // super.
        if (message.what == 1203) {
            view.hideLoading()
            view.updateSettingList(settingManager.getSettingList())
        }
        return super.handleMessage(message)
    }
    override fun onDestroy() {
        super.onDestroy()
        settingManager.onDestroy()
    }

    /**
     * Assigns view before building the manager on the base mHandler and registering it, then shows
     * the current list at once.
     */
    init {
        view = mView
        settingManager = SettingListManager(context, devId, mHandler)
        registerModel(settingManager)
        view.updateSettingList(settingManager.getSettingList())
    }
}
