/*
 * Shows a single image button at the left of a mini-app header. The slot is visible only while the
 * capsule is visible and content is flagged. Once the slot is visible, attached, laid out and on
 * screen, a pre-draw listener opens a guide popup anchored to the button. The icon tint follows
 * the capsule's selected state, and unbind resets the bound state, the listener and the popup,
 * then hides the slot.
 */
package com.zenlanex.smart.gzlminiapp.core.view.navigatorbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.annotation.Keep
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.more.GZLBoardLeadingMenu
import com.zenlanex.smart.gzlminiapp.core.more.GZLLeadingSlotGuide
import com.zenlanex.smart.gzlminiapp.core.service.MiniAppBoardServiceImpl
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.widget.MiniAppPopArrow
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBoardService
import com.zenlanex.smart.gzlminiapp.open.api.BoardItem
import com.zenlanex.smart.gzlminiapp.open.bean.MiniAppOpenInfo
import unnamed.IdRes4
import unnamed.LayoutIds2
import unnamed.ImageViewTintCompat
import unnamed.ServiceManager
import unnamed.MiniAppInfoProvider
import unnamed.LeadingSlotData

/**
 * 小程序 Header 左侧固定动作槽位。
 *
 * 行为：
 * - 显隐跟随胶囊按钮的显隐以及是否有内容。
 * - 槽位可见并就绪后展示引导。
 */
@Keep
class GZLCapsuleLeadingSlot @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Button from the inflated layout; unbind clears its click listener, tint and image.
     */
    private val btn: ImageButton

    private var boundMiniApp: MiniApp? = null
    private var boundItems: List<BoardItem> = emptyList()
    private var boundDescription: String = ""
    private var boundIcon: Drawable? = null
    /**
     * Visibility needs both this and hasContent, so a visible capsule with no content still leaves
     * the slot GONE.
     */
    private var capsuleVisible: Boolean = false
    private var hasContent: Boolean = false
    private var contextProvider: (() -> Context?)? = null
    /**
     * Holds the single pending pre-draw listener; maybeShowGuide checks it so it never registers
     * twice.
     */
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    /**
     * Currently open guide, cleared by its dismiss callback or by dismissGuide.
     */
    private var guidePopup: MiniAppPopArrow? = null

    init {
        inflate(context, LayoutIds2.gzl_capsule_leading_slot, this)
        btn = findViewById(IdRes4.gzl_capsule_leading_btn)
        // Top padding starts at the status bar height; changeTopMargin resets it to 0.
        setPadding(paddingLeft, StatusBarUtil.getStatusBarHeight(context), paddingRight, paddingBottom)
    }

    fun changeTopMargin() {
        setPadding(paddingLeft, 0, paddingRight, paddingBottom)
    }

    /**
     * 使用当前 Header 胶囊的选中态同步槽位样式。
     */
    fun syncStyleFromCapsule(capsule: GZLCapsuleView?) {
        if (capsule == null) {
            return
        }
        // The container and the button both copy the state, because applyIconTint reads the
        // container's isSelected.
        isSelected = capsule.isSelected
        btn.isSelected = capsule.isSelected
        applyIconTint()
    }

    /**
     * 用胶囊的显隐来驱动槽位显隐。
     */
    fun followCapsule(visible: Boolean) {
        capsuleVisible = visible
        applySlotVisibility()
    }

    /**
     * 按小程序收集左槽内容。
     */
    fun bind(miniApp: MiniApp?, contextProvider: () -> Context?) {
        val targetMiniApp = miniApp ?: return

        val data = collectLeadingSlot(targetMiniApp)
        boundMiniApp = targetMiniApp
        this.contextProvider = contextProvider
        boundItems = data?.items.orEmpty()
        boundDescription = data?.description.orEmpty()
        boundIcon = data?.icon
        hasContent = data != null
        btn.setImageDrawable(boundIcon)
        btn.setOnClickListener { bindClickHandler(it, contextProvider, targetMiniApp) }
        applyIconTint()
        applySlotVisibility()
    }

    private fun applyIconTint() {
        // Tint is applied only while an icon is bound.
        if (boundIcon == null) {
            return
        }
        // 选中态用白色，否则用深色
        val tint = if (isSelected) {
            0xFFFFFFFF.toInt()
        } else {
            0xE6000000.toInt()
        }
        ImageViewTintCompat.setImageTintList(btn, ColorStateList.valueOf(tint))
        // SRC_IN keeps the icon's alpha shape and replaces its colors with the tint.
        ImageViewTintCompat.setImageTintMode(btn, PorterDuff.Mode.SRC_IN)
    }

    private fun applySlotVisibility() {
        val shouldShow = capsuleVisible && hasContent
        // GONE rather than INVISIBLE, so a hidden slot takes no space in the header.
        visibility = if (shouldShow) VISIBLE else GONE
        if (shouldShow) {
            maybeShowGuide()
        } else {
            // When hidden, the pending listener and any open guide are dropped, so no guide
            // appears for a hidden slot.
            removePreDrawListener()
            dismissGuide()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Retries the guide on attach, because maybeShowGuide returns early while detached.
        maybeShowGuide()
    }

    override fun onDetachedFromWindow() {
        // Runs before super so the listener is removed while the view is still attached.
        removePreDrawListener()
        dismissGuide()
        super.onDetachedFromWindow()
    }

    private fun collectLeadingSlot(miniApp: MiniApp): LeadingSlotData? {
        val service = ServiceManager
            .getInstance()
            .findService(AbsMiniAppBoardService::class.java.name) as AbsMiniAppBoardService?
        if (service !is MiniAppBoardServiceImpl) {
            return null
        }
        val info: MiniAppOpenInfo? = MiniAppInfoProvider.Companion.getInstance().getOpenInfo(miniApp)
        return service.loadLeadingSlot(info)
    }

    /**
     * 只有在入口已经绑定、槽位真正可见且挂载后才播放引导。
     */
    private fun maybeShowGuide() {
        // Any failed precondition also clears a pending listener.
        if (visibility != VISIBLE || !hasContent || !isAttachedToWindow) {
            removePreDrawListener()
            return
        }
        if (preDrawListener != null) {
            return
        }

        val listener = ViewTreeObserver.OnPreDrawListener {
            // Pre-draw can fire before layout settles; the listener stays registered until ready
            // and always returns true so drawing continues.
            if (isReadyForGuide()) {
                // Removed first, so each registration shows the guide at most once.
                removePreDrawListener()
                if (guidePopup?.isShowing == true) {
                    return@OnPreDrawListener true
                }
                guidePopup = GZLLeadingSlotGuide.showGuide(
                    contextProvider?.invoke() ?: context,
                    btn,
                    boundMiniApp,
                    boundDescription
                ) {
                    // Dismiss callback clears the reference so later isShowing checks see no
                    // popup.
                    guidePopup = null
                }
            }
            true
        }
        viewTreeObserver.addOnPreDrawListener(listener)
        preDrawListener = listener
    }

    private fun isReadyForGuide(): Boolean {
        return visibility == VISIBLE &&
            hasContent &&
            isShown &&
            width > 0 &&
            height > 0 &&
            run {
                val location = IntArray(2)
                getLocationOnScreen(location)
                // A slot at x 0 or at a negative x keeps the listener waiting.
                location[0] > 0
            }
    }

    private fun removePreDrawListener() {
        val listener = preDrawListener
        // Skips removal on a dead observer, which would throw IllegalStateException; the field is
        // nulled either way.
        if (listener != null && viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(listener)
        }
        preDrawListener = null
    }

    private fun dismissGuide() {
        guidePopup?.dismiss()
        guidePopup = null
    }

    fun unbind() {
        dismissGuide()
        boundMiniApp = null
        boundItems = emptyList()
        boundDescription = ""
        boundIcon = null
        hasContent = false
        contextProvider = null
        removePreDrawListener()
        btn.setOnClickListener(null)
        ImageViewTintCompat.setImageTintList(btn, null)
        btn.setImageDrawable(null)
        // Hidden directly; capsuleVisible is kept, so hasContent alone later decides visibility
        // again.
        visibility = GONE
    }

    private fun bindClickHandler(view: View, contextProvider: () -> Context?, miniApp: MiniApp) {
        // Taps are ignored while the guide is showing, so the menu never opens over it.
        if (guidePopup?.isShowing == true) {
            return
        }
        // A null context shows nothing.
        val context = contextProvider() ?: return
        GZLBoardLeadingMenu(context, miniApp).show(view, boundItems)
    }
}
