/*
 * Holds the recordings' cloud-sync switch as the cloud last gave it (with its change time), tells
 * the switch listeners of each change and hands the change to CloudSyncController, which starts or
 * stops the upload.
 */
package unnamed

import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam

object CloudSyncService {
    @Volatile
    private var param = CloudSyncSwitchParam()

    fun currentParam(): CloudSyncSwitchParam = param

    fun switchParam(): CloudSyncSwitchParam = param

    fun switchTime(): Long = param.modifyTime

    fun handleUploadControl(switchParam: CloudSyncSwitchParam) {
        param = switchParam
        ServiceHolder.notifySwitchUpdated(switchParam, switchParam.modifyTime)
        CloudSyncController.handleUploadControl(switchParam)
    }
}
