/*
 * Connects SettingModel to a list view. The model is given mHandler, so its messages come back
 * through handleMessage. A message with what 1000 hides the loading state and redraws the list
 * from the model's items; 1001 and 1002 (a tapped restart or preset button) show it while the model
 * sends the button's data point; 1687 (a tapped parking row) opens the camera's parking-mode screen.
 */
package unnamed

import android.content.Context
import android.os.Message
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.view.IBaseListView
import com.calverex.smart.ipc.panelmore.activity.CameraParkingModeActivity
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem

class SettingListPresenter(context: Context?, view: IBaseListView?, private val devId: String?) :
    BasePresenter2(context) {

    private var settingModel: SettingModel? = null

    private var view: IBaseListView? = null

    init {
        settingModel = SettingModel(context, devId, mHandler)
        addModel(settingModel)
        this.view = view
        // The list is shown right away from the items the model has at construction.
        view?.updateSettingList(settingModel?.items as List<IDisplayableItem<*>>?)
    }

    fun updateCheckedState(id: String?, isChecked: Boolean) {
        // This requires a non-null view, or it throws before the model is called.
        view!!.showLoading()
        if (settingModel != null) {
            settingModel!!.setChecked(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked)
        }
    }

    /** A tap on a button row (restart, preset point) goes to the function whose id it carries. */
    fun onClick(id: String?) {
        settingModel?.setChecked(id, ICameraFunc.OPERATE_TYPE.CLICK, false)
    }

    fun resetItem(id: String?) {
        if (settingModel != null) {
            settingModel!!.reset(id)
        }
    }

    // Progress changes are not handled here
    fun setProgress(id: String?, progress: Int) {
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1000 -> {
                view?.hideLoading()
                view?.updateSettingList(settingModel?.items as List<IDisplayableItem<*>>?)
            }
            SettingModel.MSG_RESTART, SettingModel.MSG_PRESET -> {
                view?.showLoading()
                settingModel?.sendButton(msg.what)
            }
            1687 -> view?.gotoActivity(CameraParkingModeActivity.newIntent(devId, mContext))
        }
        // Every message, including 1000, is also passed to the base handler.
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (settingModel != null)
            // The model is destroyed only after the base teardown has run.
            settingModel!!.onDestroy()

    }

}
