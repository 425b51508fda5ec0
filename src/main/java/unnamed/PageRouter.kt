/*
 * Opens an app page by its route name (through Router2).
 */
package unnamed

import android.content.Context

object PageRouter {
    fun buildUri(context: Context, target: String): RouteBuilder = Router2.buildRoute(context, target)

    fun open(builder: RouteBuilder) {
        Router2.open(builder)
    }
}
