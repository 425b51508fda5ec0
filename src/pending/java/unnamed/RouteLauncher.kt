/*
 * Inside Launcher's launch block, builds an Intent from routeData's path, params and flags with
 * Router, then launches it.
 */
package unnamed

import android.content.Context

class RouteLauncher(private val routeData: RouteData)
    : Launcher<RouteData>(routeData) {
    fun openRoute(context: Context) {
        launch {
            val intent =
                Router.buildIntent(context, routeData.path(), routeData.params(), routeData.flags())
            Router.launch(intent)
        }
    }
}
