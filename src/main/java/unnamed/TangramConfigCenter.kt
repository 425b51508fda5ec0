/*
 * Answers boolean config lookups for the mini-app adapter by reading the given biz path from a
 * Tangram API service.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IConfigCenterAdapter
import com.calverex.smart.thingtangramapi.TangramApiService

class TangramConfigCenter : IConfigCenterAdapter {

    /**
     * Looked up once, on first access; the cast throws if the locator returns null or another
     * type.
     */
    val service: TangramApiService by lazy {
        (ServiceLocator.findService(TangramApiService::class.java.getName()) as TangramApiService)
    }

    override fun getSwitch(biz: String, key: String, defaultsValue: Boolean): Boolean {
        return service.path(biz).valueBoolean(key, defaultsValue)
    }
}
