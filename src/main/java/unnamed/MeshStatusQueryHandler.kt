/*
 * Turns one home list item into device status queries. startDpStatusQuery passes the item and a
 * caller-owned list to collectBatchQueries. That method checks the item's extras for a flag and,
 * only when the flag's value is true, appends one BatchQuery per sensor dp id, per child device id
 * and per switch dp id. Every query carries the same BatchQueryCallback, created on first use
 * through getCallback, so all results end up in its two logging methods. This object only appends
 * queries; it never sends them or clears the list.
 */
package unnamed

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.home.adv.logDHome
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.BatchQuery
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Apart from the shared callback this object holds no state, so repeated calls with the same item
 * keep appending fresh copies of the same queries.
 */
object MeshStatusQueryHandler {

    /**
     * Receives the outcome of every query built here and keeps no per-query data, so its log lines
     * cannot tell which device or dp a result belongs to.
     */
    class BatchQueryCallback : IResultCallback {

        /**
         * Only logs the failure code and message; nothing is retried, and no query is removed from
         * the caller's list.
         */
        override fun onError(code: String, error: String) {
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            logHome("DiyHomeMeshStatusHandler batch query error code:$code error:$error")
        }

        /**
         * Only logs success; no status value is read or stored here.
         */
        override fun onSuccess() {
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            logHome("DiyHomeMeshStatusHandler batch query success")
        }
    }

    /**
     * Kotlin's default lazy is synchronized, so even concurrent first accesses share a single
     * instance built by createCallback.
     */
    private val sharedCallback: BatchQueryCallback by lazy {
         createCallback()
    }

    /**
     * Builds a new instance on every call; the lazy property above is what limits it to one.
     */
    private fun createCallback(): BatchQueryCallback {
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        return BatchQueryCallback()
    }

    /**
     * The first call triggers the lazy creation, and every later call returns that same object, so
     * all queries share one callback.
     */
    private fun getCallback(): BatchQueryCallback {
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        val value = sharedCallback
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        return value
    }

    // extras hold alternating key/value entries
    private fun findExtra(extras: ArrayList<Any>, key: String): Any? {
        Tracer.mark()
        Tracer.mark()
        // Index of the current candidate key; it only ever takes even values.
        var i = 0
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        // Only even indexes are treated as keys, and the value is the next element. Example: for
        // ["a", 1, "b", true] and key "b", the match is at index 2 and the result is true. A key
        // sitting in the last slot yields null through getOrNull instead of throwing, and on
        // duplicate keys the first pair wins.
        while (i < extras.size) {
            if (extras[i] == key) {
                return extras.getOrNull(i + 1)
            }
            i += 2
        }
        return null
    }

    /**
     * Extras that are null, a missing flag, or any flag value other than Boolean true leave the
     * list unchanged.
     */
    private fun collectBatchQueries(homeBean: HomeItemUIBean, batchQueryList: CopyOnWriteArrayList<BatchQuery>) {
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        val extras = homeBean.extras
        if (extras != null) {
            // == true uses equals against Boolean true, so a String "true" or the number 1 does
            // not pass.
            if (findExtra(extras, "_need_query_dp_status_") == true) {
                // One device id is derived from the item's id, and all three kinds of query use
                // it.
                val devId = DeviceIdUtils.toDevId(homeBean.id)
                logDHome("DiyHomeMeshStatusHandler query $devId dp status")
                val sensorUiList = homeBean.sensorUIBeanList
                if (sensorUiList != null) {
                    // Sensors whose dpId is null are skipped; each of the rest becomes one query.
                    val sensorQueries = sensorUiList.mapNotNull { sensorBean ->
                        if (sensorBean.dpId == null) {
                            null
                        } else {
                            BatchQuery(devId, sensorBean.dpId, getCallback())
                        }
                    }
                    batchQueryList.addAll(sensorQueries)
                }
                val deviceUiList = homeBean.deviceUiBeanList
                if (deviceUiList != null) {
                    // Each child device's own id is passed in the same slot where the sensor
                    // branch passes a dp id, under the parent's devId; these ids are not checked
                    // for null here.
                    val deviceQueries = deviceUiList.map { deviceBean ->
                        BatchQuery(devId, deviceBean.id, getCallback())
                    }
                    batchQueryList.addAll(deviceQueries)
                }
                // Switch dp ids are used as given, and no duplicates are removed across the three
                // lists. Example: sensors with dp ids [1, null], two child devices and switch ids
                // [1] append 1 + 2 + 1 = 4 queries, two of them for dp 1.
                val switchDpIds = homeBean.switchDpIds
                if (switchDpIds != null) {
                    val switchQueries = switchDpIds.map { dpId ->
                        BatchQuery(devId, dpId, getCallback())
                    }
                    batchQueryList.addAll(switchQueries)
                }
            }
        }
    }

    @JvmStatic
    fun startDpStatusQuery(homeBean: HomeItemUIBean, batchQueryList: CopyOnWriteArrayList<BatchQuery>) {
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        // Nothing is returned. The added queries appear only in the list the caller passed in,
        // which is changed in place.
        collectBatchQueries(homeBean, batchQueryList)
    }
}
