/*
 * Asks the cloud for the latest quotes of a device's stocks.
 */
package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.messagepush.stock.bean.SparkStockBean

class SparkStockRequest : Business() {

    /** Quotes for the comma-separated symbols; full asks for the whole day's closes. */
    fun querySparkStock(
        deviceId: String,
        symbols: String,
        full: Boolean,
        listener: Business.ResultListener<ArrayList<SparkStockBean>>,
    ) {
        val params = ThingApiParams("thing.m.stock.spark.query", "1.0")
        params.putPostData("devId", deviceId)
        params.putPostData("symbols", symbols)
        params.putPostData("full", full)
        asyncArrayList(params, SparkStockBean::class.java, listener)
    }
}
