/*
 * Keeps a stack of overlay fragments in one container of a FragmentManager. Push, dimmed push,
 * replace, swap, pop, pop-half-pages and clear-all each build transactions on that manager. Two
 * side maps track, per overlay, the fragment it covered and the dim View laid over that fragment.
 * Whenever the top may have changed, after a mutating call or through the back stack listener
 * registered in init, dispatchCurrentChange compares the container's top with currentFragment and
 * calls the IPageLifeCycle hooks if they differ. Pop paths remove an overlay's dim View before
 * popping and drop its map entries afterwards; the listener stays registered until detachListener
 * runs.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.calverex.smart.R
import com.zenlanex.smart.gzlminiapp.core.view.render.api.IPageLifeCycle
import com.zenlanex.smart.gzlminiapp.core.view.render.api.IPageType
import java.util.WeakHashMap

/**
 * Overlay Fragment 栈管理器
 *
 * 负责管理覆盖层 Fragment 的 push / pop / 替换 / 清空等操作，
 * 并在 Fragment 切换时自动处理 [IPageLifeCycle] 的生命周期回调。
 *
 * @param fragmentManager 宿主的 [FragmentManager]
 * @param containerId     Overlay 容器的 id
 */
class OverlayStack(
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) {
    /**
     * Default animation resources, passed by pushWithDefaultAnim to addWithAnim in the order
     * enter, exit, popEnter, popExit.
     */
    private val enterAnim  = R.anim.overlay_enter
    private val exitAnim   = R.anim.overlay_exit
    private val popEnterAnim = R.anim.overlay_pop_enter
    private val popExitAnim = R.anim.overlay_pop_exit

    /** 当前顶层 Fragment 的引用，用于在切换时分发生命周期回调 */
    private var currentFragment: Fragment? = null

    /**
     * 维护 overlay Fragment → 被覆盖 Fragment 的映射。
     * push overlay 时记录"底层是哪个 Fragment"，pop 时移除。
     */
    private val underlyingByOverlay = WeakHashMap<Fragment, Fragment>()

    /** overlay Fragment → 遮罩 View 的映射（便于精确移除） */
    private val dimViews = mutableMapOf<Fragment, View>()

    /** Back stack 变化监听，监听系统返回键 / Fragment 弹栈导致的顶层 Fragment 切换 */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        // Runs on every back stack change of this manager, not only ones started here, so
        // currentFragment also follows top changes made elsewhere.
        dispatchCurrentChange()
    }

    // ───────────────────── 生命周期 ─────────────────────

    init {
        // Registered at construction so top changes are tracked from the start; detachListener
        // must hand the same backStackListener instance back.
        fragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    /**
     * 解除 back stack 监听。
     */
    fun detachListener() {
        // Passes the very object given to l() in init; a newly built lambda would not be the same
        // listener.
        fragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    // ───────────────────── 核心 API ─────────────────────

    /**
     * 获取当前容器中的顶层 Fragment（由 FragmentManager 管理）
     */
    fun getTopFragment(): Fragment? =
        fragmentManager.findFragmentById(containerId)

    /**
     * 判断当前顶层是否是半屏 Fragment
     */
    fun isHalfPage(): Boolean =
        getTopFragment()?.let { it as? IPageType }?.typeName == "half"

    /**
     * 判断 OverlayStack 是否为空（无任何 Overlay Fragment）
     */
    fun isBackStackEmpty(): Boolean =
        fragmentManager.backStackEntryCount <= 0

    /**
     * 弹出顶层 Overlay
     *
     * @return true 表示成功弹出，false 表示栈空
     */
    fun popOverlay(): Boolean {
        // A t0() result of zero or below leaves everything untouched and returns false.
        if (fragmentManager.backStackEntryCount <= 0) return false

        // 在 pop 之前找到当前顶部 fragment，移除与其关联的遮罩
        val topFragment = fragmentManager.findFragmentById(containerId)
        // The top is read before i1() so its dim View and map entry can still be found by key; an
        // overlay pushed without a dim has no entry and removeDimView does nothing.
        topFragment?.let { removeDimView(it) }

        fragmentManager.popBackStack()
        // 从映射中移除
        topFragment?.let { underlyingByOverlay.remove(it) }
        return true
    }

    /**
     * 弹出所有半屏 Overlay
     *
     * @return 弹出的数量
     */
    fun popHalfPages(): Int {
        var count = 0
        // isHalfPage is re-checked every round, so the loop stops at the first top that is not an
        // IPageType named "half"; if the top changes after each successful l1(), a stack of half,
        // half, full from the top pops two and returns 2.
        while (fragmentManager.backStackEntryCount > 0 && isHalfPage()) {
            val topFragment = fragmentManager.findFragmentById(containerId) ?: break
            removeDimView(topFragment)
            val popped = fragmentManager.popBackStackImmediate()
            // A false result ends the loop, leaving this fragment's underlyingByOverlay entry in
            // place although its dim View was already removed above.
            if (!popped) break
            // 从映射表中移除
            underlyingByOverlay.remove(topFragment)
            count++
        }
        return count
    }

    /**
     * 清空所有 Overlay Fragment
     *
     * @param animate 是否使用动画
     * @return true 表示执行成功
     */
    fun clearAll(animate: Boolean): Boolean {
        if (fragmentManager.backStackEntryCount <= 0) return false

        return try {
            // 移除所有遮罩并清空映射表
            dimViews.keys.toList().forEach { removeDimView(it) }
            underlyingByOverlay.clear()

            // 弹出整个回退栈
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            if (!animate) {
                // 清除容器内子 View 残留的动画
                fragmentManager.findFragmentById(containerId)?.view?.parent?.let { container ->
                    if (container is ViewGroup) {
                        // Covers every child index from childCount - 1 down to 0; an empty
                        // container gives an empty range, and no child is removed, only its
                        // animation cleared.
                        for (i in container.childCount - 1 downTo 0) {
                            container.getChildAt(i)?.clearAnimation()
                        }
                    }
                }
            }
            true
        } catch (e: Exception) {
            // Any Exception becomes false; dim Views and map entries cleared above stay cleared.
            false
        }
    }

    // ───────────────────── Push 系列 ─────────────────────

    /**
     * 使用默认动画 push
     */
    fun pushWithDefaultAnim(fragment: Fragment, tag: String?): Boolean =
        addWithAnim(fragment, tag, enterAnim, exitAnim, popEnterAnim, popExitAnim)

    /**
     * 使用自定义动画 push
     */
    fun addWithAnim(
        fragment: Fragment,
        tag: String?,
        enter: Int,
        exit: Int,
        popEnter: Int,
        popExit: Int
    ): Boolean {
        return try {
            // Read before the transaction so the mapping records the fragment that was on top when
            // the push began.
            val topBefore = fragmentManager.findFragmentById(containerId)
            val transaction = fragmentManager.beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit)
            if (topBefore != null) {
                // 记录：overlay fragment → 之前在顶层的 fragment
                underlyingByOverlay[fragment] = topBefore
                // With a previous top, q(topBefore) is chained before c(...); with an empty
                // container only c(...) runs and no mapping is stored.
                transaction.hide(topBefore).add(containerId, fragment, tag)
            } else {
                transaction.add(containerId, fragment, tag)
            }
            transaction.addToBackStack(tag).commit()

            // dispatchCurrentChange runs after i0(), so it reads the top as it stands after that
            // call; an unchanged top produces no callbacks.
            fragmentManager.executePendingTransactions()
            dispatchCurrentChange()
            true
        } catch (e: Exception) {
            // Any Exception yields false; a mapping already written above stays in
            // underlyingByOverlay.
            false
        }
    }

    /**
     * 使用自定义动画 push，并在底层 Fragment 上添加半透明遮罩使其不可操作
     *
     * @param fragment  要添加的 fragment
     * @param tag       transaction tag
     * @param enter     入场动画
     * @param exit      退场动画
     * @param popEnter  弹出入场动画
     * @param popExit   弹出退场动画
     */
    fun overlayWithDim(
        fragment: Fragment,
        tag: String?,
        enter: Int,
        exit: Int,
        popEnter: Int,
        popExit: Int
    ): Boolean {
        return try {
            // Unlike addWithAnim, no q(...) is applied to the old top and no underlyingByOverlay
            // entry is written; only the dim View links the two fragments.
            val topFragment = fragmentManager.findFragmentById(containerId)
            val transaction = fragmentManager.beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit)
            transaction.add(containerId, fragment, tag)
            transaction.addToBackStack(tag).commit()

            fragmentManager.executePendingTransactions()

            // 在底层 Fragment 上添加半透明遮罩
            if (topFragment != null && topFragment.view is ViewGroup) {
                // Added after i0(), and only when the old top's view is a ViewGroup because
                // addDimView casts it; otherwise the push still returns true, just without a dim.
                addDimView(topFragment, fragment)
            }

            dispatchCurrentChange()
            true
        } catch (e: Exception) {
            false
        }
    }

    // ───────────────────── 替换系列 ─────────────────────

    /**
     * 替换当前顶层 Fragment（不改变栈深度）
     */
    fun replaceTop(fragment: Fragment, tag: String?): Boolean {
        return try {
            // Uses u(...) instead of c(...) and chains no h(tag), unlike the push methods.
            fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag)
                .commit()

            fragmentManager.executePendingTransactions()
            dispatchCurrentChange()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 无动画交换当前页面：先弹出旧顶层，再把新页面 add 到新的顶层之上
     */
    fun swapTop(newFragment: Fragment, tag: String?): Boolean {
        return try {
            // With t0() at zero or below the call falls back to replaceTop and returns its result.
            // If no fragment is found after the pop, false is returned with the old top already
            // popped and nothing added.
            if (fragmentManager.backStackEntryCount <= 0) {
                // 空栈时降级为 replace
                return replaceTop(newFragment, tag)
            }
            // 先弹出旧顶层
            fragmentManager.findFragmentById(containerId)?.let { removeDimView(it) }
            fragmentManager.popBackStack()
            // 弹出后立即执行，确保旧 fragment 被 detach
            fragmentManager.executePendingTransactions()
            // 获取新的底部 fragment（原来次顶部，现在变为顶层）
            val underlying = fragmentManager.findFragmentById(containerId) ?: return false
            // 再 add 新的到顶层（它会压在 underlying 上面）
            fragmentManager.beginTransaction()
                .setCustomAnimations(0, 0, 0, 0)  // 无动画
                .hide(underlying)
                .add(containerId, newFragment, tag)
                .addToBackStack(tag)
                .commit()
            // x(0, 0, 0, 0) passes zero for all four animation arguments; the new fragment gets no
            // dim View and no underlyingByOverlay entry.
            fragmentManager.executePendingTransactions()
            dispatchCurrentChange()
            true
        } catch (e: Exception) {
            false
        }
    }

    // ───────────────────── 工具方法 ─────────────────────

    /**
     * 获取 Overlay 栈大小（回退栈数量 + 底层页面）
     */
    fun getStackSize(): Int = fragmentManager.backStackEntryCount + 1

    // ───────────────────── 内部实现 ─────────────────────

    /**
     * 分发当前顶层 Fragment 的生命周期变化。
     * 比较 currentFragment 与新顶层是否相同，相同则跳过，
     * 不同则通知旧顶层失活、新顶层 onShow。
     */
    private fun dispatchCurrentChange() {
        // With an empty container it returns before touching currentFragment, so the previous
        // reference is kept.
        val topFragment = fragmentManager.findFragmentById(containerId) ?: return

        // The same instance as last time means no callbacks, so a change seen both by a mutating
        // method and by the listener fires the hooks once.
        if (currentFragment == topFragment) return

        // 旧顶层 → Deactive
        (currentFragment as? IPageLifeCycle)?.onHide()

        // 新顶层 → Show
        (topFragment as? IPageLifeCycle)?.onShow()

        // currentFragment is a strong reference, so the last top is held until another top
        // replaces it.
        currentFragment = topFragment
    }

    // ───────────────────── 半透明遮罩管理 ─────────────────────

    /**
     * 在指定 fragment 的 view 上添加一个半透明遮罩，
     * 使底层页面变为不可交互状态。
     *
     * 遮罩以 200ms 淡入。
     */
    private fun addDimView(underlying: Fragment, overlayFragment: Fragment) {
        // Unchecked cast; overlayWithDim only calls this after checking that the view is a
        // ViewGroup.
        val container = underlying.view as ViewGroup
        val dimView = View(underlying.requireContext()).apply {
            // 0x80000000 exceeds Int.MAX_VALUE and is a Long literal in Kotlin, so toInt() is
            // needed to pass it as an ARGB Int.
            setBackgroundColor(0x80000000.toInt())
            alpha = 0f
            // Clickable and focusable so touches on the covered page land on this View, added last
            // and so on top, instead of the views beneath it.
            isClickable = true
            isFocusable = true
        }
        container.addView(dimView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        // Keyed by the overlay, not the covered fragment, so popping that overlay finds and
        // removes this View.
        dimViews[overlayFragment] = dimView
        // post 到下一次消息循环再开始淡入动画
        dimView.post {
            // Posted so the fade starts after the View has been added to the container, beginning
            // from the alpha of 0 set above.
            fadeInDim(dimView)
        }
    }

    /**
     * 遮罩淡入动画
     */
    private fun fadeInDim(dimView: View) {
        // Animates View alpha to 1 over 200 ms; the background colour keeps its own alpha, so the
        // covered page still shows through.
        dimView.animate()
            .alpha(1f)
            .setDuration(200)
            .start()
    }

    /**
     * 移除指定 overlay fragment 关联的遮罩 View
     */
    private fun removeDimView(overlayFragment: Fragment) {
        // remove() returns null for an overlay without a dim View, making the call a no-op; a dim
        // View already detached from its parent is just dropped from the map.
        dimViews.remove(overlayFragment)?.let { dimView ->
            (dimView.parent as? ViewGroup)?.removeView(dimView)
        }
    }

    companion object
}
