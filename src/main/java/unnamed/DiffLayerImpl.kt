/*
 * One native view that a mini app's page shows in place of an element (a diff layer: map, video,
 * camera...): made for a page and a view id within the mini app's context, it makes its view (now,
 * or later, telling the callback), takes property changes ({"data": {...}}) and method calls, and
 * is destroyed with its element.
 */
package unnamed

import android.view.View
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.IDiffLayerViewCreateCallback
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams

abstract class DiffLayerImpl(
    val pageId: String?,
    val viewId: String?,
    protected val context: MiniAppContext,
) {
    /** The view, or null when it is made later and the callback is told. */
    abstract fun createView(props: Map<String, Any?>, callback: IDiffLayerViewCreateCallback): View?

    abstract fun getView(): View?

    abstract fun change(props: Map<String, Any?>)

    abstract fun invoke(params: InvokeParams, success: (Any?) -> Unit, fail: (Any?) -> Unit)

    open fun onDestroy() {}
}
