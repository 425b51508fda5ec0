/*
 * Posts a limit to a named app API and hands the reply, parsed as a list of FrequentProduct, to
 * the caller's listener.
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams

import java.util.ArrayList

internal class FrequentProductBusiness : Business() {
    fun fetchFrequentProducts(limit: Int, listener: Business.ResultListener<ArrayList<FrequentProduct>>) {
        // Clamps the limit to the range 1 to 30, so 0 becomes 1 and 50 becomes 30.
        val safeLimit = limit.coerceIn(1, 30)
        val apiParams: ThingApiParams = ApiParams("m.life.app.frequent.product.list", "1.0")
        apiParams.putPostData("limit", safeLimit)
        asyncArrayList(apiParams, FrequentProduct::class.java, listener)
    }

    companion object
}
