/*
 * Stand-in for the link that carries stock lists to a wearable over Bluetooth. The real one writes
 * each request to the device and posts the device's replies to the given handler. No wearable can
 * be reached here: each request is taken (onSuccess) and written nowhere, so the device never
 * replies and the stock service's 30 s timeout ends the operation. Only the requests the stock
 * service sends are here.
 */
package unnamed

import android.os.Handler
import com.calverex.smart.messagepush.api.bean.StockBean

class StockSyncManager(private val handler: Handler) {

    private fun send(deviceId: String, request: String, onSuccess: () -> Unit) {
        onSuccess()
    }

    fun responseDeviceRefresh(deviceId: String, result: Int, onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) =
        send(deviceId, "responseRefresh $result", onSuccess)

    fun queryStockInfo(deviceId: String, onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) =
        send(deviceId, "queryInfo", onSuccess)

    fun addStock(deviceId: String, stock: StockBean?, stocks: List<StockBean>?, onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) =
        send(deviceId, "add ${stock?.symbol}", onSuccess)

    fun deleteStock(deviceId: String, stock: StockBean?, stocks: List<StockBean>?, onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) =
        send(deviceId, "delete ${stock?.symbol}", onSuccess)

    fun sortStock(deviceId: String, stocks: List<StockBean>?, onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) =
        send(deviceId, "sort ${stocks?.map { it.symbol }}", onSuccess)

    fun coverStocks(deviceId: String, pkgSize: Int, md5: ByteArray?, stocks: List<StockBean>?, onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) =
        send(deviceId, "cover ${stocks?.map { it.symbol }}", onSuccess)

    fun refreshStocks(deviceId: String, pkgSize: Int, md5: ByteArray?, stocks: List<StockBean>?, onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) =
        send(deviceId, "refresh ${stocks?.map { it.symbol }}", onSuccess)
}
