/*
 * The diff layers by view type: each type that a page element maps to (LynxDiffViewBridge) has a
 * factory registered here, which makes the layer for one page and view id in a mini app's context.
 * createDiffLayer gives null for a type that has none.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

class DiffLayerRegistry private constructor() {

    fun interface Factory {
        fun create(pageId: String?, viewId: String, context: MiniAppContext): DiffLayerImpl?
    }

    private val factories = ConcurrentHashMap<Int, Factory>()

    fun register(type: Int, factory: Factory) {
        factories[type] = factory
    }

    fun createDiffLayer(type: Int, pageId: String?, viewId: String, context: MiniAppContext): DiffLayerImpl? =
        factories[type]?.create(pageId, viewId, context)

    companion object {
        private val INSTANCE = DiffLayerRegistry()

        @JvmStatic
        fun getInstance(): DiffLayerRegistry = INSTANCE
    }
}
