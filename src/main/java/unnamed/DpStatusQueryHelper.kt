/*
 * Builds batch dp status queries for a device list item and appends one BatchQuery per dp to a
 * list the caller supplies. Every query shares one lazily created callback whose success and error
 * handlers are empty, so no result is handled here.
 */
@file:JvmName("DpStatusQueryHelper")

package unnamed

import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.sdk.bean.BatchQuery

/**
 * Created on first access and then reused, so every BatchQuery built here holds the same
 * DpQueryCallback instance.
 */
private val callbackLazy = lazy { DpQueryCallback() }
private val callback get() = callbackLazy.value

// Adds a dp status query for every sensor, client and switch dp of an item flagged for querying.
fun HomeItemUIBean.addDpStatusQueries(tasks: ArrayList<BatchQuery>) {
    // The property must equal true exactly; a missing or non-Boolean value adds nothing.
    if (getProperty("_need_query_dp_status_") == true) {
        val devId = DeviceIdUtils.toDevId(id)
        Logger9.log("query $devId dp status")
        // Sensor beans without a dpId are dropped, and a null list adds nothing.
        sensorUIBeanList?.mapNotNull { bean ->
            bean.dpId?.let { BatchQuery(devId, it, callback) }
        }?.let { tasks.addAll(it) }
        deviceUiBeanList?.map { bean ->
            BatchQuery(devId, bean.id, callback)
        }?.let { tasks.addAll(it) }
        switchDpIds?.map { dpId ->
            BatchQuery(devId, dpId, callback)
        }?.let { tasks.addAll(it) }
    }
}

class DpQueryCallback internal constructor() : IResultCallback {
    override fun onSuccess() {
    }

    override fun onError(code: String?, error: String?) {
    }
}
