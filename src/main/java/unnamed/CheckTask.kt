/*
 * The checks that run before a mini app opens. Their Builder carries what they find out along the
 * way: the mini app and whether it is a widget, its info, its functional pages' package urls, the
 * product and timestamp of the device it serves, and the url of its language data.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

open class CheckTask {
    class Builder(var miniApp: MiniApp?) {
        var isWidget = false
        var miniAppInfo: MiniAppInfo? = null
        var functionalUrl: String? = null
        var incFunctionalUrl: String? = null
        var productId: String? = null
        var timestamp = 0L
        private var langUrl: String? = null

        fun setLangUrl(url: String?) {
            langUrl = url
        }
    }
}
