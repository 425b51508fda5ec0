/*
 * Provides the shared screen for the new-construct flow. onCreate inflates the binding and sets up
 * edge-to-edge insets. It then wires the back button and title, places a NewConstructTabFragment
 * for the subclass's tab type, and finally tries to build the AI input bar. aiBarController is
 * read by dispatchTouchEvent, the retreat-scroller hooks and onDestroy, and each of them does
 * nothing when it is null. The activity is on the ThingSdk event bus from onCreate until
 * onDestroy, and a CloseConstructModel event finishes it.
 */
package com.calverex.smart.scene.construct.guide

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.scene.business.eventbus.CloseConstructModel
import com.calverex.smart.scene.business.eventbus.IcloseConstructEvent
import com.calverex.smart.sdk.ThingSdk
import com.calverex.stencil.base.activity.PadStyleAdapter
import unnamed.AiBarController
import unnamed.AiEntryParams
import unnamed.BaseActivity
import unnamed.ConstructColors
import unnamed.ConstructPadStyleAdapter
import unnamed.ConstructViewModel
import unnamed.FeatureFlags
import unnamed.NewConstructBinding
import unnamed.ScreenConfig
import unnamed.SceneServiceRegistry
import unnamed.SystemBarUtils
import unnamed.SystemInsets
import unnamed.WindowUtils

/**
 * 新构建页面的通用 Activity 基类。
 *
 * 子页面提供标题资源、Tab 类型与 AI 入口参数，布局、
 * 系统栏处理及 Fragment 托管逻辑由本基类统一处理。
 */
abstract class BaseNewConstructActivity : BaseActivity(), IcloseConstructEvent, AiBarHost {

    /**
     * Assigned in onCreate right after super.onCreate; setupWindowInsets, initAiInputBar and the
     * click listener all read it, so they must run after the inflate.
     */
    protected lateinit var binding: NewConstructBinding
    protected val viewModel: ConstructViewModel by viewModels()

    /** AI 上浮输入栏控制器；成功获取 AI 入口 View 时创建，否则为 null。 */
    private var aiBarController: AiBarController? = null

    /**
     * Resolved with getString in onCreate, so a subclass must return a valid string resource id.
     */
    @StringRes
    protected abstract fun getTitleRes(): Int

    /**
     * Read only on a first launch, when it is passed to NewConstructTabFragment.newInstance.
     */
    protected abstract fun getTabType(): Int


    /** 构造 AI 入口时传入的参数 Bundle。 */
    protected abstract fun getAiBundle(): Bundle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering first and unregistering in onDestroy means onEvent can receive
        // CloseConstructModel for the whole life of the screen.
        ThingSdk.getEventBus().register(this)
        binding = NewConstructBinding.inflate(layoutInflater)
        setContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Must follow setContentView because the insets listener is attached to binding.root.
        setupWindowInsets()
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.titleView.text = getString(getTitleRes())
        // The tab fragment is created only when savedInstanceState is null, so a recreated
        // activity does not add a second NewConstructTabFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.q()
                .t(binding.fragmentContainer.id, NewConstructTabFragment.newInstance(getTabType()))
                .j()
        }
        // Runs last because it needs the inflated overlay host and bar container.
        initAiInputBar()
    }

    /** 初始化 AI 上浮输入栏：服务存在、支持 AI 创建且拿到入口 View 时展示，否则 GONE。 */
    private fun initAiInputBar() {
        val host = binding.flAiOverlayHost
        val service = serviceOf(AIAssistantEnableService::class)
        val supportAiCreate = FeatureFlags.isSupportAiCreate()
        // If the service is missing or the feature flag is off, the host is hidden and
        // aiBarController stays null.
        if (service == null || !supportAiCreate) {
            L.i("EditScene_BaseNewConstruct", "initAiInputBar hide: page=${javaClass.simpleName}, serviceNull=${service == null}, supportAiCreate=$supportAiCreate")
            host.visibility = View.GONE
            return
        }
        val entryView: View? = service.createAiEntryView(
            this,
            AiEntryParams(params = getAiBundle(), autoExpand = false)
        )
        // The service may still return no view, for example depending on its own NG-assistant or
        // pad-landscape state as logged, and the bar is then hidden in the same way.
        if (entryView == null) {
            L.i("EditScene_BaseNewConstruct", "initAiInputBar hide: page=${javaClass.simpleName}, entryView=null, enableNGAssistant=${service.isNGAssistantEnabled()}, padLandscape=${ScreenConfig.isPadLandscape()}")
            host.visibility = View.GONE
            return
        }
        L.i("EditScene_BaseNewConstruct", "initAiInputBar show: page=${javaClass.simpleName}, entryView=${entryView.javaClass.simpleName}")
        // This is the only place the controller is created; the entry view is attached before the
        // host becomes visible.
        aiBarController = AiBarController(this, binding.flAiOverlayHost, binding.flAiBarContainer)
            .also { it.attachEntry(entryView) }
        host.visibility = View.VISIBLE
    }

    /** 沉浸式窗口 inset 处理：根布局底部留出系统栏高度，标题下移到状态栏下方，仅向下传递左右 inset。 */
    private fun setupWindowInsets() {
        WindowUtils.setDecorFitsSystemWindows(window, false)
        // 标题与状态栏之间额外留出 8dp
        val titleTopOffset = (8 * resources.displayMetrics.density + 0.5f).toInt()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.h())
            // Only the bottom padding follows the system bar, because the top is handled by the
            // title margin below.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemBars.bottom)
            val params = binding.titleView.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                val topMargin = systemBars.top + titleTopOffset
                // Reassigning layoutParams requests a new layout, so it is done only when the
                // value changes, e.g. a 63 px status bar plus 22 px gives 85.
                if (params.topMargin != topMargin) {
                    params.topMargin = topMargin
                    binding.titleView.layoutParams = params
                }
            }
            // Children receive these insets with top and bottom zeroed, so they see only the left
            // and right system-bar insets.
            WindowInsetsCompat.Builder(insets)
                .setInsets(WindowInsetsCompat.Type.h(), SystemInsets.of(systemBars.left, 0, systemBars.right, 0))
                .build()
        }
        ViewCompat.q0(binding.root)
    }

    /** AI 输入栏拦截触摸时，向页面发送取消事件并消费本次事件。 */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val controller = aiBarController
        if (controller != null && controller.shouldInterceptTouch(ev)) {
            // The cancel copy lets views that saw earlier events of the gesture drop their pressed
            // state. It is recycled afterwards, and returning true keeps the original event from
            // the page.
            val cancelEvent = MotionEvent.obtain(ev)
            cancelEvent.action = MotionEvent.ACTION_CANCEL
            super.dispatchTouchEvent(cancelEvent)
            cancelEvent.recycle()
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun initSystemBarColor() {
        SystemBarUtils.setSystemBarColor(this, ContextCompat.getColor(this, ConstructColors.systemBarBackground))
    }

    override fun onDestroy() {
        // The controller is released and cleared before unregistering, so later hook calls become
        // no-ops.
        aiBarController?.release()
        aiBarController = null
        ThingSdk.getEventBus().unregister(this)
        super.onDestroy()
    }

    /**
     * Any CloseConstructModel posted on the bus closes every registered construct screen.
     */
    override fun onEvent(model: CloseConstructModel) {
        finish()
    }

    /**
     * Does nothing when no AI bar was created.
     */
    override fun registerAiBarRetreatScroller(scroller: View) {
        aiBarController?.registerRetreatScroller(scroller)
    }

    override fun unregisterAiBarRetreatScroller(scroller: View) {
        aiBarController?.unregisterRetreatScroller(scroller)
    }

    /**
     * 退出新构建页：关闭条件设备弹窗，服务存在时通知服务处理，随后结束页面。
     */
    protected fun exitConstruct() {
        (supportFragmentManager.m0(ConstructConditionDeviceDialogFragment::class.java.name)
                as? ConstructConditionDeviceDialogFragment)?.dismissAllowingStateLoss()
        // When no service is registered, only the dialog dismissal and finish happen; both intent
        // extras may be null.
        val service = SceneServiceRegistry.get()
        service?.closeHomeDecorationClient(
            this,
            null,
            intent.getStringExtra("biz_type"),
            intent.getStringExtra("action")
        )
        finish()
    }

    /**
     * A pad gets a ConstructPadStyleAdapter; other devices get null.
     */
    override fun getCustomPadStyleAdapter(): PadStyleAdapter? =
        if (ScreenConfig.isPad()) ConstructPadStyleAdapter() else null

    companion object
}
