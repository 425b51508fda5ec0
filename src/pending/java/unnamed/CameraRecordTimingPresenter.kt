/*
 * Backs a camera record-mode timing settings screen: a TimingDpsPublisher, built with the base
 * presenter's mHandler, fetches current data and publishes changes, while the view shows loading
 * plus a success or failure toast around each publish. onDestroy releases the publisher after the
 * base cleanup.
 */
package unnamed

import android.content.Context

import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.ipc.panelmore.contract.CameraRecordModeTimingSettingContract.View

class CameraRecordTimingPresenter(
    mContext: Context,
    devId: String,
    mView: View
) : BasePresenter2(mContext) {
    private val view: View = mView
    private val context: Context = mContext
    private var publisher: TimingDpsPublisher? = TimingDpsPublisher(mContext, devId, mHandler)

    fun bindCallback(callback: (Response: String) -> Unit) {
        publisher?.fetchData(callback)
    }

    fun publishData(data: String, success: () -> Unit) {
        view.showLoading()
        publisher?.publishDps(data, object : IPublishDpsCallback {
            override fun a() {
                view.hideLoading()
                ToastUtil.show(context.getString(TRes.successMessage))
                success()
            }

            // The error code and message are ignored; only a generic failure toast is shown, and
            // success is not called.
            override fun b(errCode: String?, errorMsg: String?) {
                view.hideLoading()
                ToastUtil.show(context.getString(TRes.failureMessage))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        publisher?.onDestroy()
    }

}
