/*
 * Shows a swipeable carousel of advertisement banners and hides itself when there are no ads, when
 * marketing consent is missing, or when the user has already closed it. Data enters through
 * onPidAdvertiseData, which stores the config in configHolder, checks a persisted close flag, and
 * then binds the close button and the banner list. Window attach and detach, focus changes and the
 * host's onResume and onStop start or stop auto-play, but only for more than one banner that is
 * not limited. Show events are recorded on attach, on page selection and on the first global
 * layout while the window is active, and clicks open the item's accessUrl and record a click. The
 * privacy listener is registered on attach and unregistered on detach, and destroy() clears the
 * config and releases the banner.
 */
package com.calverex.smart.advertisement.pid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import com.calverex.smart.advertisement.api.pid.bean.PidAdvertiseConfig
import com.calverex.smart.advertisement.api.pid.bean.PidBannerInfo
import com.calverex.smart.advertisement.banner.BannerView
import com.calverex.smart.advertisement.banner.indicator.CircleIndicator
import com.calverex.smart.advertisement.banner.listener.OnBannerListener
import com.calverex.smart.advertisement.banner.listener.OnPageChangeListener
import com.calverex.smart.advertisement.pid.service.PidAdvertiseService
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.privacy.auth.api.AbsPrivacyAuthorizationService
import com.calverex.smart.privacy.auth.api.OnAuthStatusChangeListener
import com.calverex.smart.sdk.bean.privacy.PrivacyAuthorizationBean
import unnamed.AdConfigHolder
import unnamed.AdLogger
import unnamed.BannerDimens
import unnamed.BannerIds
import unnamed.BannerIndicatorStyle
import unnamed.BannerKeyUtil
import unnamed.BannerLayout
import unnamed.BannerPagerAdapter
import unnamed.BannerStateRecord
import unnamed.PrivacyUtil2
import unnamed.Router2
import unnamed.ServiceManager
import kotlin.collections.emptyList
import kotlin.math.abs

/**
 * 广告PID视图控件
 *
 */
class PidAdvertiseBannerView : FrameLayout, View.OnLayoutChangeListener,
    OnAuthStatusChangeListener {

    /**
     * Because inflate is called with attachToRoot true, this holds the view itself, so
     * setParentViewVisible shows or hides the whole control.
     */
    private val rootView: View
    /**
     * Set to null by destroy(), after which every bannerView?.call in this class does nothing.
     */
    private var bannerView: BannerView<PidBannerInfo, BannerPagerAdapter>? = null
    private var closeButton: ImageView? = null
    /**
     * The adapter created in setupBannerView. The size of its data list decides which of
     * runIfSingleBanner and runIfMultipleBanners runs its task, and whether consent being granted
     * makes the view visible again.
     */
    private var bannerList: BannerPagerAdapter? = null
    /**
     * Invoked from onAuthorizationStatusChanged when marketing consent is revoked.
     */
    private var goneListener: OnPidAdvertiseBannerGoneListener? = null
    /**
     * Keeps the last config accepted by onPidAdvertiseData and the last selected page, so a rebind
     * starts at the page the user last saw.
     */
    private val configHolder = AdConfigHolder()

    private val stateRecordLazy = lazy { BannerStateRecord() }

    /**
     * The lookups are lazy, so MicroServiceManager is queried on first use and not while the view
     * is being constructed.
     */
    private val pidServiceLazy = lazy {
        ServiceManager.getInstance()
            .findServiceByInterface(PidAdvertiseService::class.java.name) as PidAdvertiseService
    }

    private val privacyServiceLazy = lazy {
        ServiceManager.getInstance()
            .findServiceByInterface(AbsPrivacyAuthorizationService::class.java.name) as AbsPrivacyAuthorizationService?
    }

    /**
     * 广告SERVICE
     */
    private val absPidAdvertiseService by pidServiceLazy

    /**
     * 隐私授权SERVICE
     */
    private val absPrivacyAuthorizationService by privacyServiceLazy

    private val stateRecord by stateRecordLazy

    /**
     * 首次布局后是否已记录展示
     */
    private var isStarted = false

    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * Window是否获得焦点
     */
    private var isWindowActive = false

    /**
     * 营销推送授权状态
     */
    private var marketingAuthorized: Boolean = true

    /**
     * 获取广告关闭监听
     */
    fun getOnPidAdvertiseBannerGoneListener(): OnPidAdvertiseBannerGoneListener? {
        return goneListener
    }

    /**
     * 设置广告关闭监听
     * @param listener
     */
    fun setOnPidAdvertiseBannerGoneListener(listener: OnPidAdvertiseBannerGoneListener?) {
        goneListener = listener
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // With attachToRoot true the layout's children are added straight into this FrameLayout.
        rootView = LayoutInflater.from(context).inflate(BannerLayout.pidAdvertiseBanner, this, true)

        bannerView = rootView.findViewById(BannerIds.banner)
        closeButton = rootView.findViewById(BannerIds.closeButton)
        // Must run after the findViewById calls, because setupBannerView does nothing while
        // bannerView is null.
        setupBannerView()
        addOnLayoutChangeListener(this)
        // Runs after every layout pass, but records a show at most once per instance, because
        // isStarted is never reset. It needs adapter data and an active window, and returns early
        // while the list is still empty.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            bannerView?.let { banner ->
                val adapter = banner.adapter
                val dataList = adapter.getDataList()
                if (dataList.isNullOrEmpty()) {
                    return@let
                }
                if (isWindowActive && !isStarted) {
                    refreshBanner()
                    isStarted = true
                }
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Delegates with no attributes and a default style of 0.
     */
    constructor(context: Context) : this(context, null, 0)

    private fun setParentViewVisible(visibility: Int) {
        rootView.visibility = visibility
    }

    /**
     * 用户点击广告记录
     */
    private fun recordClick() {
        val currentConfig = configHolder.getConfig()
        // Clicks are keyed by bannerCode. Nothing is recorded if there is no config or no code.
        val unionId = currentConfig?.bannerCode ?: return
        stateRecord.onClick(unionId)
    }

    /**
     * 用户展示广告记录
     */
    private fun recordExposure() {
        val currentConfig: PidAdvertiseConfig = configHolder.getConfig() ?: return
        val unionId: String = currentConfig.bannerCode ?: return
        stateRecord.onExposure(unionId)
    }

    /**
     * 未受限时记录Banner展示状态
     */
    private fun refreshBanner() {
        // Records a show only when a config exists, the service does not report it as limited, and
        // it has a bannerCode.
        val currentConfig: PidAdvertiseConfig = configHolder.getConfig() ?: return
        if (absPidAdvertiseService.isAdvertiseLimited(currentConfig)) {
            return
        }
        val configId: String = currentConfig.bannerCode ?: return
        stateRecord.onShow(configId)
    }

    /**
     * 判断配置中是否存在多Banner广告并执行回调
     * @param taskFun
     */
    private fun runIfMultipleBanners(taskFun: () -> Unit) {
        // Unlike runIfSingleBanner, this also needs a config and no limit. For example, 3 items
        // under a limited config run nothing.
        val currentConfig: PidAdvertiseConfig = configHolder.getConfig() ?: return
        val limited: Boolean = absPidAdvertiseService.isAdvertiseLimited(currentConfig)
        val currentList =
            bannerList?.getDataList() ?: emptyList()
        if (currentList.size > 1 && !limited) { // 存在多Banner广告
            taskFun()
        }
    }

    /**
     * 判断配置中是否存在单Banner广告并执行回调
     * @param taskFun
     */
    private fun runIfSingleBanner(taskFun: () -> Unit) {
        val currentList =
            bannerList?.getDataList() ?: emptyList()
        // Runs only for exactly one item, whatever the config or limit state is.
        if (currentList.size == 1) { //存在单Banner广告
            taskFun()
        }
    }

    /**
     * 广告数据处理
     * @param advertiseList 广告数据
     * @param config 广告配置
     */
    fun onPidAdvertiseData(
        advertiseList: List<PidBannerInfo>, config: PidAdvertiseConfig
    ) {
        AdLogger.info(
            "PidAdvertiseBannerView",
            "onPidAdvertiseData advertiseList.size: ${advertiseList.size}"
        )
        // Checks consent through PrivacyUtil2 directly, independent of the marketingAuthorized
        // field.
        if (advertiseList.isNotEmpty() && PrivacyUtil2.isMarketingAuthorized()
        ) { //有广告并且营销推送已授权
            // The config is stored before the close check, so it stays available for later
            // refreshBanner and record calls even when the banner stays hidden.
            configHolder.setConfig(config)
            // The close flag is persisted per config key and reads as false if it was never
            // written.
            val userCloseFlagKey: String = BannerKeyUtil.getCloseFlagKey(config)
            val isClose =
                PreferencesUtil.getBoolean(userCloseFlagKey, false)
            if (isClose) { // 广告已被用户关闭, 不再展示
                val iAdBlankLog =
                    AdLogger
                iAdBlankLog.debug(
                    "PidAdvertiseBannerView",
                    "onPidAdvertiseData: banner is closed by user, key: $userCloseFlagKey"
                )
                setParentViewVisible(View.GONE)
                return
            }
            bindCloseButton(config)
            bindBanners(advertiseList, config)
        } else { // 没有广告或未授权
            setParentViewVisible(View.GONE)
            // Also hides the child views, so they stay hidden until bindBanners makes them visible
            // again.
            bannerView?.visibility = View.GONE
            closeButton?.visibility = View.GONE
        }
    }

    /**
     * 绑定广告数据
     * @param advertiseList 广告数据
     * @param advertiseConfig 广告配置
     */
    private fun bindBanners(
        advertiseList: List<PidBannerInfo>, advertiseConfig: PidAdvertiseConfig
    ) {
        bannerView?.let { banner ->
            val autoPlay = advertiseList.size > 1
            banner.setAutoLoop(autoPlay)
            setParentViewVisible(View.VISIBLE)
            banner.visibility = VISIBLE
            // The interval is configured in seconds, with a default of 5. For example, 3 becomes
            // 3000 ms and null becomes 5000 ms.
            val playInterval: Long = ((advertiseConfig.playInterval?.toLong()
                ?: 5L) * 1000) as Long
            banner.setLoopTime(playInterval)
            // Resumes at the position saved by onPageSelected.
            banner.setStartPosition(configHolder.getCurrentPosition())
            banner.setData(advertiseList)
        }
    }

    /**
     * 绑定广告关闭按钮
     * @param config
     */
    private fun bindCloseButton(config: PidAdvertiseConfig) {
        closeButton?.let {
            // When the config is not closeable, the listener is set to null, which also clears any
            // handler left from an earlier config.
            it.visibility = if (config.isUserCloseable) {
                VISIBLE
            } else {
                GONE
            }
            // The handler receives the config and this view.
            val closeHandler: ((View) -> Unit)? =
                if (!config.isUserCloseable) null else CloseClickHandler(
                    config,
                    this
                )
            it.setOnClickListener(closeHandler?.let { handler ->
                View.OnClickListener { view ->
                    handler.invoke(view)
                }
            })
        }
    }

    /**
     * 设置BannerView
     */
    private fun setupBannerView() {
        bannerView?.let { banner ->
            banner.setIndicator(CircleIndicator(banner.context))
            // Starts empty. bannerList keeps the same adapter instance that the banner uses.
            bannerList = BannerPagerAdapter(emptyList())
            banner.setAdapter(
                bannerList!!
            )
            banner.setOnBannerListener(OnBannerListener { data, position ->
                val imageInfo: PidBannerInfo = data
                AdLogger.debug(
                    "PidAdvertiseBannerView",
                    "onBannerClick: position = $position, accessUrl = ${imageInfo.accessUrl}"
                )
                // An item without an accessUrl neither navigates nor records a click.
                imageInfo.accessUrl?.let { url ->
                    Router2.open(banner.context, url)
                    recordClick()
                }
            })
            banner.addOnPageChangeListener(object : OnPageChangeListener {

                // Only page selection matters. Scroll callbacks are ignored.
                override fun onPageScrollStateChanged(state: Int) = Unit

                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) = Unit

                override fun onPageSelected(position: Int) {
                    AdLogger.debug(
                        "PidAdvertiseBannerView", "onPageSelected: position = $position"
                    )
                    // Saving the position lets a later bindBanners restore it. Each selected page
                    // also counts as a show.
                    configHolder.setCurrentPosition(position)
                    refreshBanner()
                }
            })
            // getDimension returns the value already converted to pixels.
            val indicatorRadius = banner.context.resources.getDimension(BannerDimens.indicatorRadius)
            banner.setIndicatorStyle(
                BannerIndicatorStyle()
            ).setIndicatorRadius(indicatorRadius)
        }
    }

    /**
     * View Attach到Window时回调
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AdLogger.debug(
            "PidAdvertiseBannerView", "onAttachedToWindow() called"
        )
        // Marks the window as active, so the global layout listener can record the first show.
        isWindowActive = true
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        refreshBanner()

        runIfMultipleBanners { //start playing
            bannerView?.start()
        }
        // The single-banner requestLayout runs inside the callback passed to stateRecord.start. It
        // is posted, so it runs on a later main-thread pass.
        stateRecord.start {
            runIfSingleBanner {
                bannerView?.let { banner ->
                    banner.post {
                        banner.requestLayout()
                    }
                }
            }
        }
        // Paired with the unregister call in onDetachedFromWindow.
        absPrivacyAuthorizationService?.registerAuthStatusChangeListener(this)
    }

    override fun onAuthorizationStatusChanged(authorizationBean: PrivacyAuthorizationBean?) {
        AdLogger.debug("PidAdvertiseBannerView", "onAuthorizationStatusChanged() called")
        // Losing consent hides the view and notifies goneListener at once, even while banners are
        // bound.
        marketingAuthorized = PrivacyUtil2.checkMarketingAuthorized(authorizationBean)
        if (!marketingAuthorized) {
            AdLogger.debug(
                "PidAdvertiseBannerView", "Marketing push not authorized, hiding banner"
            )
            setParentViewVisible(View.GONE)
            goneListener?.onPidAdvertiseBannerGone()
            return
        }
        // 授权后重新检查数据
        if (!bannerList?.getDataList().isNullOrEmpty()) {
            setParentViewVisible(View.VISIBLE)
        }
    }

    /**
     * View Detach到Window时回调
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AdLogger.debug(
            "PidAdvertiseBannerView", "onDetachedFromWindow() called"
        )
        // Clearing the flag stops the global layout listener from recording while detached.
        isWindowActive = false
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        runIfMultipleBanners {
            bannerView?.stop()
        }
        stateRecord.stop()
        absPrivacyAuthorizationService?.let {
            it.unregisterAuthStatusChangeListener(this@PidAdvertiseBannerView)
        }
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        AdLogger.debug(
            "PidAdvertiseBannerView",
            "onLayoutChange() called with: left = $left, top = $top, right = $right, bottom = $bottom," +
                    " oldLeft = $oldLeft, oldTop = $oldTop, oldRight = $oldRight, oldBottom = $oldBottom"
        )
        val currentWidth = right - left
        val previousWidth = oldRight - oldLeft
        val widthDelta = currentWidth - previousWidth
        // A relayout is requested only for a width change of more than 100 px from a non-zero
        // width. For example, 400 to 600 gives a delta of 200 and triggers it, while the first
        // layout (previous width 0) never does.
        if (abs(widthDelta) > 100 && previousWidth != 0 && currentWidth > 0) {
            bannerView?.let { banner ->
                banner.post {
                    // Posted so that requestLayout runs after the current layout pass instead of
                    // during it.
                    bannerView?.requestLayout()
                }
            }

        }
    }

    /**
     * View 焦点变化
     * @param hasWindowFocus
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        AdLogger.debug(
            "PidAdvertiseBannerView", "onWindowFocusChanged() called"
        )
        // Focus loss clears the flag that the global layout listener checks.
        isWindowActive = hasWindowFocus
    }

    /**
     * 销毁时回调
     */
    fun destroy() {
        AdLogger.debug(
            "PidAdvertiseBannerView", "onDestroy() called"
        )
        // Once the config is cleared, refreshBanner, recordClick and recordExposure all return
        // early.
        configHolder.clear()
        removeOnLayoutChangeListener(this)
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        bannerView?.destroy()
        bannerView = null
    }

    /**
     * 继续
     */
    fun onResume() {
        AdLogger.debug("PidAdvertiseBannerView", "onResume() called")
        // onResume and onStop only affect auto-play, and only under the multi-banner conditions.
        runIfMultipleBanners {
            bannerView?.start()
        }
    }

    /**
     * 停止
     */
    fun onStop() {
        AdLogger.debug("PidAdvertiseBannerView", "onStop() called")
        runIfMultipleBanners {
            bannerView?.stop()
        }
    }
}
