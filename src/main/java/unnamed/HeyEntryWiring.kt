/*
 * Mounts an entry view at the bottom of hostContainer and hands this object to the entry as its
 * morph registry. It also keeps one registered scroller's bottom padding equal to hostContainer's
 * height, so that content can scroll above the entry. A layout listener on hostContainer reapplies
 * that padding after every layout pass. attachScroller records the scroller's original padding,
 * and restorePadding puts it back and forgets the scroller. The constructor installs the
 * listeners, and release removes them.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calverex.smart.ai.assistant.api.HeyEntryMorphAware
import com.calverex.smart.ai.assistant.api.HeyEntryMorphHost
import com.calverex.smart.ai.assistant.api.HeyEntryMorphRegistry
import com.calverex.smart.android.common.utils.L

/**
 * 把 entry view 接到宿主 view 树里,做 3 件事:
 * ```
 * 1. 把 entry view 装进 hostContainer
 * 2. 把本 class 作为 [HeyEntryMorphRegistry] 绑到 entry 实现的 [HeyEntryMorphAware]
 * 3. 按 hostContainer 高度给已注册的 scroller 设底部 padding,让内容能滚到 entry 之上
 * ```
 */
internal class HeyEntryWiring(
    private val activity: Activity,
    private val overlayHost: FrameLayout,
    private val hostContainer: FrameLayout
) : HeyEntryMorphRegistry {

    private var entryView: View? = null
    private var morphHost: HeyEntryMorphHost? = null
    private var scrollerView: View? = null
    /**
     * Holds the scroller's own bottom padding from before registration. For example, with an
     * original value of 8 and a hostContainer height of 120, the padding is 120 while registered
     * and 8 after restore.
     */
    private var scrollerBottomPadding = 0

    /**
     * Runs after each layout of hostContainer, so the padding follows changes in the entry's
     * height. All nine bounds arguments are ignored.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener {
        _, _, _, _, _, _, _, _, _ ->
        applyScrollerPadding()
    }

    // overlayHost 新加入的子 view 不保留底部 margin
    private val hierarchyListener = object :
        ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            // Children without margin-capable params are left alone. The params are reassigned
            // only when a positive margin was actually cleared.
            val params = child.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null && params.bottomMargin > 0) {
                params.bottomMargin = 0
                child.layoutParams = params
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {
        }
    }

    init {
        // hostContainer 布局变化 → 重新设 scroller padding
        hostContainer.addOnLayoutChangeListener(layoutChangeListener)
        // A ViewGroup keeps a single hierarchy listener, so this replaces any listener that was
        // set on overlayHost before.
        overlayHost.setOnHierarchyChangeListener(hierarchyListener)
    }

    /** 把 entry view 装进 hostContainer,并做 morph 接线。 */
    fun attachEntry(entry: View) {
        entryView = entry

        // entry 实现了 HeyEntryMorphAware 时把本类作为 registry 交给它,否则 morph 不可用
        val aware = entry as? HeyEntryMorphAware
        if (aware != null) {
            aware.bindMorphRegistry(this)
        } else {
            L.w("EditScene_HeyEntryWiring",
                "attach: entry is not HeyEntryMorphAware, morph disabled: ${entry.javaClass.simpleName}")
        }

        // Clearing the container first means a repeated attach leaves only the newest entry
        // mounted.
        hostContainer.removeAllViews()
        hostContainer.addView(
            entry,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
        )
        L.i("EditScene_HeyEntryWiring", "attach done: entry=${entry.javaClass.simpleName}")
    }

    /** 传入的 scroller 正是当前注册的那个时,恢复它的底部 padding 并解除注册。 */
    fun detachScroller(scroller: View) {
        // The reference identity check makes calls with any other view do nothing.
        if (scrollerView === scroller) {
            restorePadding()
        }
    }

    companion object

    // ===== View.OnLayoutChangeListener 接入 — scroller 底 padding =====

    private fun applyScrollerPadding() {
        val scroller = scrollerView ?: return
        val panelH = hostContainer.height
        // Because this runs on every layout pass, the equality check skips setPadding when the
        // value already matches.
        if (scroller.paddingBottom != panelH) {
            scroller.setPadding(
                scroller.paddingLeft,
                scroller.paddingTop,
                scroller.paddingRight,
                panelH
            )
        }
    }

    private fun restorePadding() {
        val scroller = scrollerView ?: return
        scroller.setPadding(
            scroller.paddingLeft,
            scroller.paddingTop,
            scroller.paddingRight,
            scrollerBottomPadding
        )
        // Clearing the reference turns later applyScrollerPadding calls and repeated restores into
        // no-ops.
        scrollerView = null
    }

    /** 把触摸事件转给 morph host;没有 host 时返回 false。 */
    fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        morphHost?.onTouchEvent(ev) ?: false  // 不消费,继续走正常 view 树分发

    /** 断开监听、恢复 scroller padding,清空 hostContainer 及 entry / morph host 引用。 */
    fun release() {
        hostContainer.removeOnLayoutChangeListener(layoutChangeListener)
        overlayHost.setOnHierarchyChangeListener(null)
        // Padding is restored before the listeners' target views are cleared, while the scroller
        // reference is still available.
        restorePadding()
        hostContainer.removeAllViews()
        entryView = null
        morphHost = null
    }

    // ===== scroller 注册 =====

    /** 注册 scroller 并记下它原本的底部 padding;传 null 时恢复当前 scroller 的 padding。 */
    fun attachScroller(scroller: View?) {
        if (scroller == null) {
            restorePadding()
            return
        }
        restorePadding()
        scrollerView = scroller
        // This is captured before applyScrollerPadding overwrites it, so restorePadding can return
        // the original value.
        scrollerBottomPadding = scroller.paddingBottom
        applyScrollerPadding()
    }
}
