/*
 * Holds one mini-app page's configuration and UI state in observable holders that the page's views
 * watch, and saves and restores that state through a Bundle. Writes from any thread go through
 * setValueSafely (set on the main thread, post otherwise) or updateValueSafely (a
 * read-modify-write that always runs on the main thread). updatePageConfig stores a copy of the
 * config, and later setters edit that stored copy in place. Page registration needs pageName, a
 * stored config and setMiniApp to have been called first. toBundle and restoreState use the same
 * keys, so they must change together.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.MainThread
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig
import com.zenlanex.smart.gzlminiapp.core.view.viewmodel.ICacheViewModel

/**
 * 页面配置ViewModel
 *
 * 管理小程序页面的配置信息，仅负责数据存储和管理，具体的UI操作由观察者响应
 */
class PageConfigViewModel : ViewModel(), ICacheViewModel {
    var pageName: String? = null

    val pageConfigLiveData =
        ObservableValue<MiniAppPageConfig>()

    val darkModeLiveData = ObservableValue<Boolean>()

    var pageTitle: String? = null

    private var pageOrientation: String? = null
    private var miniApp: MiniApp? = null

    val leftMenuTypeLiveData = ObservableValue<LeftMenuType>()

    // 差异图层配置，默认为false
    var isEnableDiffLayer: Boolean? = false

    // 菜单按钮状态
    var menuButtonStatus: Int =
        if (FeatureFlags.instance.isNotInWork)
            View.GONE
        else
            View.VISIBLE

    /**
     * Takes the field's value once at construction; postMenuButtonStatus afterwards keeps the
     * field and holder in step.
     */
    val menuButtonStatusLiveData =
        ObservableValue(menuButtonStatus)

    // 主线程Handler，用于切换到主线程更新数据
    private val mainHandler = Handler(Looper.getMainLooper())

    // 跟踪状态栏显示状态
    private var isShowStatusBar = true
    val showStatusBarLiveData =
        ObservableValue(isShowStatusBar)

    private fun <T> setValueSafely(
        liveData: ObservableValue<T>, value: T,
    ) {
        // Compares thread identity with the main looper's thread to choose between an immediate
        // set and a posted one.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            liveData.setValue(value)
        } else {
            liveData.postValue(value)
        }
    }

    @MainThread
    private fun <T> updateValueOnMain(
        liveData: ObservableValue<T>,
        updater: (T) -> T,
    ) {
        val current = liveData.value
        // An empty holder skips the updater, so for example setBackgroundColor before any
        // updatePageConfig changes nothing.
        if (current != null) {
            liveData.setValue(updater(current))
        }
    }

    private fun <T> updateValueSafely(
        liveData: ObservableValue<T>,
        updater: (T) -> T,
    ) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            updateValueOnMain(liveData, updater)
        } else {
            // Posting makes the read happen on the main thread when the runnable runs, so the
            // updater sees the value current at that moment rather than one read from a background
            // thread.
            mainHandler.post {
                updateValueOnMain(liveData, updater)
            }
        }
    }

    /**
     * 注册当前页面到PageNavigator
     */
    @MainThread
    fun registerPage() {
        val pageName = this.pageName
        val pageConfig = pageConfigLiveData.value
        // Registration happens only when all four are present; any missing one makes the call a
        // silent no-op.
        if (pageName != null && !pageName.isEmpty() && pageConfig != null && miniApp != null) {
            val navigator = miniApp!!.getPageNavigator()
            navigator?.registerPage(pageName, pageConfig)
        }
    }

    /**
     * 移除当前页面的配置信息
     *
     */
    @MainThread
    fun unregisterPage() {
        val pageName = this.pageName
        if (pageName != null && !pageName.isEmpty()) {
            val miniApp = this.miniApp
            if (miniApp != null) {
                val pageNavigator = miniApp.getPageNavigator()
                pageNavigator?.unregisterPage(pageName)
            }
        }
    }


    /**
     * 移除当前页面配置
     */
    @MainThread
    fun removePage() {
        val pageName = this.pageName
        if (pageName != null && !pageName.isEmpty()) {
            val miniApp = this.miniApp
            if (miniApp != null) {
                val pageNavigator = miniApp.getPageNavigator()
                pageNavigator?.removePage(pageName)
            }
        }
    }

    /**
     * 设置背景色
     * @param color 背景色
     */
    fun setBackgroundColor(color: String?) {
        // 使用安全的更新方式
        if (color != null) {
            updateValueSafely(pageConfigLiveData) { config: MiniAppPageConfig ->
                config.setBackgroundColor(color)
                // The updater mutates the stored object and returns the same instance, so setValue
                // receives the identical config.
                config
            }
        }
    }

    /**
     * 设置左上角菜单类型
     * @param type 左上角菜单类型
     */
    fun setLeftMenuType(type: LeftMenuType) {
        setValueSafely<LeftMenuType>(this.leftMenuTypeLiveData, type)
    }

    /**
     * 批量更新页面配置
     * @param config 页面配置
     */
    fun updatePageConfig(
        config: MiniAppPageConfig, isDarkMode: Boolean,
    ) {
        // 使用安全的更新方式，一次性更新所有相关LiveData
        setValueSafely(
            this.pageConfigLiveData,
            JSON.parseObject(
                JSON.toJSONString(config),
                MiniAppPageConfig::class.java
            )
        )
        // The config stored above is a JSON serialize-and-parse copy of the argument, so the
        // caller's object and the held one never share state.
        setValueSafely(darkModeLiveData, isDarkMode)
    }

    override fun restoreState(bundle: Bundle?) {
        // A null bundle leaves every field and holder unchanged.
        if (null != bundle) {
            // 从Bundle恢复页面数据
            val pageConfig = bundle.getSerializable("_pageConfig") as? MiniAppPageConfig
            val isDarkMode = bundle.getBoolean("darkMode", false)
            pageConfig?.let {
                updatePageConfig(it, isDarkMode)
            }
            val savedLeftMenuType = bundle.getSerializable("_leftMenuType")
            val leftMenuType = savedLeftMenuType as? LeftMenuType
            // A missing or wrongly typed entry resets the menu type to LeftMenuType.NULL instead
            // of keeping the current one.
            this.setLeftMenuType(leftMenuType ?: LeftMenuType.NULL)
            // The containsKey guards keep current values when a key is absent; for example, a
            // bundle without _menuButtonStatus keeps the FeatureFlags-based default.
            if (bundle.containsKey("_isEnableDiffLayer")) {
                isEnableDiffLayer = bundle.getBoolean("_isEnableDiffLayer", false)
            }
            if (bundle.containsKey("_pageOrientation")) {
                // A null orientation saved by toBundle still passes containsKey; Bundle.getString
                // with a default returns the default for a null entry, so it comes back as an
                // empty string.
                pageOrientation = bundle.getString("_pageOrientation", "")
            }
            if (bundle.containsKey("_menuButtonStatus")) {
                menuButtonStatus = bundle.getInt("_menuButtonStatus", View.VISIBLE)
                postMenuButtonStatus(menuButtonStatus)
            }
            if (bundle.containsKey("_isShowStatusBar")) {
                isShowStatusBar = bundle.getBoolean("_isShowStatusBar", true)
                setShowStatusBar(isShowStatusBar)
            }
        }
    }

    /**
     * 设置菜单按钮状态
     */
    fun postMenuButtonStatus(visibility: Int?) {
        // A null argument throws NullPointerException here, before either the field or the holder
        // changes.
        this.menuButtonStatus = visibility!!
        menuButtonStatusLiveData.postValue(menuButtonStatus)

    }

    /**
     * 设置页面方向
     */
    fun setPageOrientation(orientation: String?) {
        this.pageOrientation = orientation
    }

    /**
     * 设置小程序实例
     */
    @MainThread
    fun setMiniApp(miniApp: MiniApp?) {
        this.miniApp = miniApp
    }


    /**
     * 设置状态栏显示
     */
    fun setShowStatusBar(isShow: Boolean) {
        this.isShowStatusBar = isShow
        showStatusBarLiveData.postValue(isShow)
    }

    /**
     * 设置导航栏颜色
     * @param frontColor 前景色
     * @param navBackgroundColor 背景色
     */
    fun setNavigationBarColors(frontColor: String?, navBackgroundColor: String?) {
        if (frontColor != null) {
            // Edits the held config object directly and does nothing when no config is stored;
            // each branch reads the holder again.
            val config = pageConfigLiveData.value
            config?.setNavigationBarTextStyle(frontColor)
        }
        if (navBackgroundColor != null) {
            val config = pageConfigLiveData.value
            config?.setNavigationBarBackgroundColor(navBackgroundColor)
        }
    }


    /**
     * 将当前页面状态保存到Bundle
     */
    override fun toBundle(pageType: String?): Bundle {
        val bundle = Bundle()
        bundle.putString("pageType", pageType)
        val darkMode = darkModeLiveData.value
        // A dark-mode holder with no value is saved as false.
        bundle.putBoolean("darkMode", darkMode != null && darkMode)
        val pageConfig = pageConfigLiveData.value
        bundle.putSerializable("_pageConfig", pageConfig)
        val leftMenuType = leftMenuTypeLiveData.value
        bundle.putSerializable("_leftMenuType", leftMenuType)
        // A null diff-layer flag is saved as false, so after a restore it is false rather than
        // null.
        bundle.putBoolean("_isEnableDiffLayer", isEnableDiffLayer ?: false)
        bundle.putString("_pageOrientation", pageOrientation)
        bundle.putInt("_menuButtonStatus", menuButtonStatus)
        // 添加状态栏显示状态到Bundle
        bundle.putBoolean("_isShowStatusBar", isShowStatusBar)
        return bundle
    }

    /**
     * 设置页面标题
     * @param title 页面标题
     */
    fun setNavigationBarTitle(title: String?) {
        if (title != null) {
            val config = pageConfigLiveData.value
            // Like the colour setters, this changes the stored config in place and is skipped when
            // no config exists yet.
            config?.setNavigationBarTitleText(title)
        }
    }
}
