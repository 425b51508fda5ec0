/*
 * The earphone module's cloud-sync switch service: listeners of switch changes, the current switch
 * state with its update time, and a note record sync whose outcome goes to a callback.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.api.listener.ICloudSwitchListener
import com.calverex.smart.earphone.enhance.api.listener.ICloudSyncSwitchCallBack
import com.calverex.smart.sdk.api.IResultCallback
import unnamed.ServiceHandle

abstract class AbsCloudSyncSwitchService : ServiceHandle() {
    abstract fun addListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>)

    abstract fun removeListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>)

    abstract fun getCloudSyncState(): Pair<CloudSyncSwitchParam, Long>

    abstract fun queryCloudSyncState(callBack: ICloudSyncSwitchCallBack<CloudSyncSwitchParam, Long>)

    abstract fun syncNoteRecord(callback: IResultCallback)
}
