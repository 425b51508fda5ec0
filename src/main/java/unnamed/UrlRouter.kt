/*
 * Opens the app's pages by route: builds a route with its extras, then opens it (Router2). fetchPageUrls asks
 * the cloud for the urls of the app's own pages (the help page) and hands them to the caller once
 * it answers; a failure is only logged.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

object UrlRouter {
    /** The urls of the app's own pages, as the cloud gives them. */
    class PageUrls {
        var router_help: String = ""
    }

    @JvmStatic
    fun makeBuilder(context: Context?, path: String, bundle: Bundle?): RouteBuilder =
        Router2.buildRoute(context, path, bundle ?: Bundle())

    @JvmStatic
    fun execute(builder: RouteBuilder) = Router2.open(builder)

    @JvmStatic
    fun fetchPageUrls(callback: (PageUrls) -> Unit) {
        Business().asyncRequest(ApiParams("thing.m.app.page.urls", "1.0"), PageUrls::class.java,
            object : Business.ResultListener<PageUrls> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: PageUrls?, apiName: String?) {
                    bizResult?.let(callback)
                }

                override fun onFailure(bizResponse: BusinessResponse?, bizResult: PageUrls?, apiName: String?) {
                    L.e("UrlRouter", "page urls: ${bizResponse?.errorMsg}")
                }
            })
    }
}
