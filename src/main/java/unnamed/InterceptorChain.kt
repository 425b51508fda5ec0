/*
 * A mini app's page request on its way through the page navigator's interceptors, in order: each
 * proceed hands it to the next one, and after the last the page is opened (open).
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback
import com.zenlanex.smart.gzlminiapp.core.view.nativator.INavigatorInterceptor

class InterceptorChain(
    val request: Request,
    private val interceptors: Iterator<INavigatorInterceptor>,
    private val open: (Request) -> Unit,
) {
    /** The page request: which mini app (and its extra id) opens a page, and who hears a refusal. */
    class Request(val miniAppId: String, val extraId: String, val callback: IChannelCallback?)

    fun proceed(request: Request) {
        if (interceptors.hasNext()) {
            interceptors.next().intercept(InterceptorChain(request, interceptors, open))
        } else {
            open(request)
        }
    }
}
