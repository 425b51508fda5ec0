/*
 * A door-bell camera's link to the door locks of its home. The cloud tells which lock the camera
 * opens (fetchLockId) and lists the locks it may open (checkLockSupport); unlock asks the cloud to
 * open a lock remotely, one request at a time, and the lock's own data points say how it reports
 * back (unlock request, remote unlock, lock state). publishDp sets a data point of the camera.
 */
package com.calverex.smart.camera.panelimpl.doorbell.video

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean
import com.calverex.smart.sdk.api.IResultCallback
import java.util.ArrayList

class DoorBellCameraRepository(private val devId: String) {
    private val business = Business()
    @Volatile
    private var lockList: List<CameraLockBean>? = null
    @Volatile
    private var lockId: String? = null
    @Volatile
    private var unlocking = false

    private fun <T> listener(success: (T?) -> Unit, failure: () -> Unit) = object : Business.ResultListener<T> {
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) = failure()
        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) = success(bizResult)
    }

    fun fetchLockId(success: ((String) -> Unit)?, failure: (() -> Unit)?) {
        val params = ApiParams("smart.ipc.doorbell.lock.bind.get", "1.0")
        params.putPostData("devId", devId)
        business.asyncRequest(params, String::class.java, listener({ id ->
            if (id.isNullOrEmpty()) failure?.invoke() else {
                lockId = id
                success?.invoke(id)
            }
        }, { failure?.invoke() }))
    }

    fun checkLockSupport(callback: () -> Unit) {
        val params = ApiParams("smart.ipc.doorbell.lock.list", "1.0")
        params.putPostData("devId", devId)
        business.asyncArrayList(params, CameraLockBean::class.java,
            listener<ArrayList<CameraLockBean>>({ list -> lockList = list; callback() }, callback))
    }

    fun getLockList(): List<CameraLockBean>? = lockList

    fun isUnlocking(): Boolean = unlocking

    fun unlock(lockId: String, success: (Boolean) -> Unit, failure: () -> Unit) {
        unlocking = true
        val params = ApiParams("smart.ipc.doorbell.lock.unlock", "1.0")
        params.putPostData("devId", devId)
        params.putPostData("lockId", lockId)
        business.asyncRequestBoolean(params, listener({ ok ->
            unlocking = false
            success(ok == true)
        }, {
            unlocking = false
            failure()
        }))
    }

    private fun lockHasDp(code: String): Boolean =
        ThingIPCSdk.getHomeProxy().dataInstance.getDp(lockId, code) != null

    fun supportsUnlockDp(): Boolean = lockHasDp("unlock_request")

    fun supportsRemoteUnlockDp(): Boolean = lockHasDp("remote_no_dp_key")

    fun supportsLockStateDp(): Boolean = lockHasDp("lock_motor_state")

    fun publishDp(dpCode: String, value: Boolean, success: () -> Unit, failure: () -> Unit) {
        ThingHomeSdk.newDeviceInstance(devId).publishDps(JSON.toJSONString(mapOf(dpCode to value)), object : IResultCallback {
            override fun onError(code: String?, error: String?) = failure()
            override fun onSuccess() = success()
        })
    }

    fun release() {
        business.onDestroy()
        lockList = null
        unlocking = false
    }
}
