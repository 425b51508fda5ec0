/*
 * Connects a camera device's cloud disk model to its view. The init block builds the model with
 * this presenter's mHandler, so the model's results come back as messages to handleMessage.
 * Message 30001 carries a URL that opens a hybrid page, or produces a failure toast. Message 30002
 * carries a JSON service record that is turned into a status string, a name and an end date for
 * the view. onDestroy tears down the model first.
 */
package unnamed

import android.content.Context
import android.os.Message
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.camera.base.utils.UrlRouterUtils
import com.calverex.smart.ipc.camera.clouddisk.model.ICameraCloudDiskManagerModel
import com.calverex.smart.ipc.camera.clouddisk.view.ICameraCloudDiskManagerView

class CloudDiskManagerPresenter(
    context: Context?,
    devId: String,
    mView: ICameraCloudDiskManagerView
) :
    BasePresenter(context) {

    private val view: ICameraCloudDiskManagerView = mView

    /**
     * Throws at construction if context is null; the toast path needs it later.
     */
    private val viewContext: Context = context!!

    private val cloudDiskManagerModel: ICameraCloudDiskManagerModel

    init {
        cloudDiskManagerModel = CloudDiskManagerModel(context!!, mHandler, devId)
        // Called once, right after the model is created and before any open request.
        cloudDiskManagerModel.S()
    }

    fun openCloudDisk() {
        cloudDiskManagerModel.M2("")
    }

    fun openCloudDiskOrder() {
        cloudDiskManagerModel.M2("order")
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // An arg1 of 0 sends the user to the URL in obj; any other value only shows the toast.
            30001 -> if (msg.arg1 == 0) {
                val url = msg.obj as String
                UrlRouterUtils.gotoCloudHybridActivity(url)
            } else {
                ToastUtil.showToast(viewContext, ResourceIds20.cloudDiskOpenFailed)
            }
            30002 -> if (msg.arg1 == 0) {
                val `object` = msg.obj as JSONObject
                val servedStatus = `object`.getString("ServedStatus")
                val servedEnd = `object`.getLong("ServedEnd")
                val servedName = `object`.getString("ServedName")
                // ServedEnd is read as a long timestamp and formatted as year/month/day, for
                // example 2024/05/31.
                val endTime: String = DateUtils.formatDate(servedEnd, "yyyy/MM/dd")
                // Any unrecognised ServedStatus, such as "expired", falls back to statusActivated.
                val result = if ("activated" == servedStatus) {
                    ResourceIds20.statusActivated
                } else if ("nonactivated" == servedStatus) {
                    ResourceIds20.statusNotActivated
                } else if ("non-existent" == servedStatus) {
                    ResourceIds20.statusNonExistent
                } else {
                    ResourceIds20.statusActivated
                }
                view.O9(result, servedName, endTime)
            }
        }
        // Every message, handled or not, is still passed to the base presenter.
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        cloudDiskManagerModel.onDestroy()
        super.onDestroy()
    }
}
