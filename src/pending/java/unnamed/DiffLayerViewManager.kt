/*
 * Keeps one DiffLayerPage per page id for a single MiniApp and routes native-view operations to
 * the right page. addNativeView creates the page the first time a view names its id. It then
 * records the view in that page's nativeViews map, which getView and hasView later read. Removing
 * views, swapping the Context and destroying everything are passed on to the pages. destroyAll
 * empties the registry, so later lookups return null until views are added again.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerPage
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.HitAreaParams
import java.util.concurrent.ConcurrentHashMap

class DiffLayerViewManager(miniApp: MiniApp) { // 用于管理所有 page

    /**
     * Keyed by page id. Its iterators are weakly consistent, so destroyAll and updateContext can
     * loop over it while other calls change the map.
     */
    private var pages = ConcurrentHashMap<String, DiffLayerPage>()

    fun addNativeView(view: DiffLayerImpl?, params: HitAreaParams) {
        if (view == null) return
        val viewId = view.viewId
        val pageId = view.pageId
        // Both ids are required because they are the keys of the page map and of the page's view
        // map; if either is missing, the view is logged and dropped.
        if (viewId == null || pageId == null) {
            Logger2.debug(
                "DiffLayerViewManager",
                "Try to invoke addNativeView() fail, because " + viewId + " is null or " + pageId + " is null"
            )
            return
        }
        // The page is created lazily on the first view for this id, and later views reuse it.
        if (pages[pageId] == null) {
            val page = DiffLayerPage(mMiniApp, pageId)
            pages[pageId] = page
        }
        val page = pages[pageId]
        if (page != null) {
            page.addNativeView(view, params)
            // The view is also stored by viewId so that getView can find it; adding a second view
            // with the same viewId replaces the earlier entry.
            page.nativeViews[viewId] = view
        }
    }

    private val mMiniApp: MiniApp = miniApp

    /**
     * This always stores a new page and replaces any entry already held for this id.
     */
    fun createPage(pageId: String): DiffLayerPage {
        val page = DiffLayerPage(mMiniApp, pageId)
        pages[pageId] = page
        return page
    }

    fun getPage(pageId: String?): DiffLayerPage? {
        // Null or empty ids return null without touching the map, which would throw on a null key.
        return if (TextUtils.isEmpty(pageId)) null else pages[pageId]
    }

    fun getMiniAppId(): String {
        return mMiniApp.miniAppId
    }

    fun getView(viewId: String, pageId: String): DiffLayerImpl? {
        val page = pages[pageId]
        // If the page is unknown or has no views, the result is null.
        if (page != null && !page.nativeViews.isEmpty()) {
            return page.nativeViews[viewId]
        }
        return null
    }

    fun getPageData(pageId: String): PageData? {
        return pages[pageId]?.pageData
    }

    fun hasView(viewId: String, pageId: String): Boolean {
        return getView(viewId, pageId) != null
    }

    fun destroyAll() {
        for (page in pages.values) {
            page.destroy()
        }
        // The map is cleared only after every page has been destroyed.
        pages.clear()
    }

    /**
     * remove a native view
     */
    fun removeView(pageId: String?, viewId: String?) {
        val page = getPage(pageId)
        if (page != null) {
            // A null or empty viewId only logs a warning, so the `!!` below is reached only with a
            // non-empty id.
            if (!TextUtils.isEmpty(viewId)) {
                page.removeView(viewId!!)
            } else {
                Logger2.warn(
                    "DiffLayerViewManager",
                    "try remove pageId = " + pageId
                            + " and viewId = " + viewId
                            + " fail, because can't found this view"
                )
            }
        } else {
            Logger2.warn(
                "DiffLayerViewManager",
                "try remove pageId = " + pageId
                        + " and viewId = " + viewId
                        + " fail, because can't found this page"
            )
        }
    }

    fun updateContext(context: Context) {
        for ((_, page) in pages) {
            // Every registered page receives the same context.
            page.updateContext(context)
        }
    }

    companion object {
    }
}
