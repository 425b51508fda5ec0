/*
 * Opens the app's pages by route: builds a route with its extras, then opens it (Router2).
 */
package unnamed

import android.content.Context
import android.os.Bundle

object UrlRouter {
    @JvmStatic
    fun makeBuilder(context: Context?, path: String, bundle: Bundle?): RouteBuilder =
        Router2.buildRoute(context, path, bundle ?: Bundle())

    @JvmStatic
    fun execute(builder: RouteBuilder) = Router2.open(builder)
}
