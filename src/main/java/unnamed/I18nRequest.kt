/*
 * Builds a session-bound i18n request for a product and version, with fixed module, end and OS
 * fields, and sends it asynchronously, handing the raw String result to the listener.
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams

class I18nRequest : Business() {

    fun fetchTranslations(productId: String, productVer: String?, listener: Business.ResultListener<String>) {
        val params: ThingApiParams = ApiParams("thing.m.i18n.get", "3.0")
        params.setSessionRequire(true)
        params.putPostData("productId", productId)
        params.putPostData("productVer", productVer)
        params.putPostData("moduleName", "h5")
        params.putPostData("endId", 2)
        params.putPostData("osId", 0)
        asyncRequest(params, String::class.java, listener)
    }

    companion object

}
