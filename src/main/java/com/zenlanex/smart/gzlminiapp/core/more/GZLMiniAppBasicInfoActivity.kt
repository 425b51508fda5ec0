/*
 * Displays a read-only page of facts about one mini app: container, framework and app versions,
 * runtime, kits, function apps, dependencies and device details, with copy-to-clipboard support.
 * The companion launchers pack every value into Intent extras. The activity then tries to resolve
 * the live MiniApp by id, and each display getter prefers the live app's value, falls back to the
 * extra, and finally shows "-". During onCreate the header and then the sections are built in a
 * fixed order. Each section registers its copy lines in appDepsBlocks, which the copy-all button
 * joins. The collapsed state of each section is kept in shared preferences, and the debug-state
 * block is re-evaluated on every resume.
 */
package com.zenlanex.smart.gzlminiapp.core.more

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion
import com.zenlanex.smart.gzlminiapp.core.view.MiniAppBaseActivity
import com.zenlafen.tasm.LynxEnv
import unnamed.ActivityRouter
import unnamed.AppContext
import unnamed.CodeCacheStats
import unnamed.ColorRes
import unnamed.ConfigKVManagerProvider
import unnamed.DebugDialog
import unnamed.GrayStrategyGate
import unnamed.IdRes4
import unnamed.ImageLoader
import unnamed.LayoutIds2
import unnamed.Logger2
import unnamed.ProcessInfo
import unnamed.ResourceIds30
import unnamed.SafeCheckSwitch
import unnamed.SamplingConfig
import unnamed.ScreenUtils
import unnamed.Toaster
import unnamed.WindowInsetsHelper

class GZLMiniAppBasicInfoActivity : MiniAppBaseActivity() {

    /**
     * The style chooses the background drawable and text color in createPill; in InfoRow.copyValue
     * every style produces the same " [text]" suffix.
     */
    private enum class PillStyle { PLAIN, INFO, WARN, DANGER }

    /**
     * The text is already localized, or a literal such as "IDE", when the spec is built.
     */
    private data class PillSpec(val text: String, val style: PillStyle)

    /**
     * copyValue defaults to the value followed by each pill in brackets, e.g. value "1.2.0" with
     * pills Gray and Local gives "1.2.0 [Gray] [Local]"; plain rows copy it, kit-style rows copy
     * only value.
     */
    private data class InfoRow(
            val label: String,
            val value: String,
            val pills: List<PillSpec> = emptyList(),
            val copyValue: String =
                    value +
                            pills.joinToString("") { pill ->
                                when (pill.style) {
                                    PillStyle.PLAIN -> " [${pill.text}]"
                                    PillStyle.INFO -> " [${pill.text}]"
                                    PillStyle.WARN -> " [${pill.text}]"
                                    PillStyle.DANGER -> " [${pill.text}]"
                                }
                            }
    )

    companion object {
        private const val TAG = "GZLMiniAppBasicInfoActivity"
        // Only this extra lets appLazy find a live app; launchFromInfo never writes it, so pages
        // opened that way rely on the other extras alone.
        private const val KEY_MINI_APP_ID = "miniAppId"
        private const val KEY_EXTRA_ID = "extraId"
        private const val KEY_USER_AGENT = "userAgent"
        private const val KEY_JS_ENGINE = "jsEngine"
        private const val KEY_SELF_RENDER = "selfRender"
        private const val KEY_JSSDK_LOCAL = "jssdkLocal"
        private const val KEY_PRELOAD = "preload"
        private const val KEY_MINI_PROGRAM_ID = "miniProgramId"
        private const val KEY_APP_NAME = "appName"
        private const val KEY_APP_ICON = "appIcon"
        private const val KEY_VERSION_CODE = "versionCode"
        private const val KEY_VERSION_TYPE = "versionType"
        private const val KEY_EXPERIENCE_STATE = "experienceState"
        private const val KEY_DEV_TYPE = "devType"
        private const val KEY_JSSDK_VERSION = "jssdkVersion"
        // Read back with -1 as default when absent, which getFrameworkStatus maps to no framework
        // pill.
        private const val KEY_FRAMEWORK_STATUS = "frameworkStatus"

        // A configured local JSSDK or a framework marked "local" counts as local.
        private fun isLocalMiniApp(appInfo: MiniAppFrameworkInfo?): Boolean {
            // With a null frameworkInfo the result depends only on the configured local JSSDK URL.
            return !SafeCheckSwitch.getLocalJssdkUrl().isNullOrBlank() ||
                    "local" == appInfo?.randomNumber
        }

        // Snapshots everything from a live MiniApp into extras, so the page still has values if
        // the manager cannot return the app later; with a null miniApp only the three booleans are
        // meaningful, and selfRender and preload are both false.
        @JvmStatic
        fun launch(
                activity: Activity,
                miniApp: MiniApp?,
                userAgent: String?,
                pagePath: String?
        ) {
            val miniAppInfo = miniApp?.getMiniAppInfo()
            val frameworkInfo = miniApp?.getFrameworkInfo()
            // selfRender needs a non-null pagePath, the user agent is dropped when there is no
            // app, and devType prefers the app's own value over the one in its info.
            startActivityWithExtras(
                    activity = activity,
                    miniAppId = miniApp?.getMiniAppId(),
                    extraId = miniApp?.getExtraId(),
                    userAgent = if (miniApp == null) null else userAgent,
                    jsEngineType = miniApp?.getJsEngineType()?.name,
                    selfRender = pagePath != null && miniApp?.isSelfRenderPage(pagePath) == true,
                    jssdkLocal = isLocalMiniApp(frameworkInfo),
                    preload = miniApp?.isPreload() == true,
                    miniProgramId = miniAppInfo?.miniProgramId,
                    appName = miniApp?.let { AppContext.getAppName(it) },
                    appIcon = miniApp?.getAppIcon(),
                    versionCode = miniAppInfo?.versionCode,
                    versionType = miniAppInfo?.versionType,
                    experienceState = miniAppInfo?.experienceState,
                    devType = miniApp?.getDevType() ?: miniAppInfo?.devType,
                    jssdkVersion = frameworkInfo?.jssdkVersion,
                    frameworkStatus = frameworkInfo?.versionStatus
            )
        }

        // Opens the page without a live app id, so appLazy is null: localizedText uses resources
        // only, the function, dependency and debug parts are skipped, and the renderer row appears
        // only for a non-blank userAgent.
        @JvmStatic
        fun launchFromInfo(
                activity: Activity,
                miniAppInfo: MiniAppInfo?,
                frameworkInfo: MiniAppFrameworkInfo?,
                userAgent: String?,
                jsEngineType: String?
        ) {
            startActivityWithExtras(
                    activity = activity,
                    miniAppId = null,
                    extraId = null,
                    userAgent = userAgent,
                    jsEngineType = jsEngineType,
                    selfRender = false,
                    jssdkLocal = isLocalMiniApp(frameworkInfo),
                    preload = false,
                    miniProgramId = miniAppInfo?.miniProgramId,
                    appName = null,
                    appIcon = miniAppInfo?.icon,
                    versionCode = miniAppInfo?.versionCode,
                    versionType = miniAppInfo?.versionType,
                    experienceState = miniAppInfo?.experienceState,
                    devType = miniAppInfo?.devType,
                    jssdkVersion = frameworkInfo?.jssdkVersion,
                    frameworkStatus = frameworkInfo?.versionStatus
            )
        }

        // Null values are left out rather than stored, so the hasExtra checks in
        // getExperienceState and getVersionTypeDisplay can tell absent from 0; the three booleans
        // are always written.
        private fun startActivityWithExtras(
                activity: Activity,
                miniAppId: String?,
                extraId: String?,
                userAgent: String?,
                jsEngineType: String?,
                selfRender: Boolean,
                jssdkLocal: Boolean,
                preload: Boolean,
                miniProgramId: String?,
                appName: String?,
                appIcon: String?,
                versionCode: String?,
                versionType: Int?,
                experienceState: Int?,
                devType: Int?,
                jssdkVersion: String?,
                frameworkStatus: Int?
        ) {
            val intent = Intent(activity, GZLMiniAppBasicInfoActivity::class.java).apply {
                miniAppId?.let { putExtra(KEY_MINI_APP_ID, it) }
                extraId?.let { putExtra(KEY_EXTRA_ID, it) }
                userAgent?.let { putExtra(KEY_USER_AGENT, it) }
                jsEngineType?.let { putExtra(KEY_JS_ENGINE, it) }
                putExtra(KEY_SELF_RENDER, selfRender)
                putExtra(KEY_JSSDK_LOCAL, jssdkLocal)
                putExtra(KEY_PRELOAD, preload)
                miniProgramId?.let { putExtra(KEY_MINI_PROGRAM_ID, it) }
                appName?.let { putExtra(KEY_APP_NAME, it) }
                appIcon?.let { putExtra(KEY_APP_ICON, it) }
                versionCode?.let { putExtra(KEY_VERSION_CODE, it) }
                versionType?.let { putExtra(KEY_VERSION_TYPE, it) }
                experienceState?.let { putExtra(KEY_EXPERIENCE_STATE, it) }
                devType?.let { putExtra(KEY_DEV_TYPE, it) }
                jssdkVersion?.let { putExtra(KEY_JSSDK_VERSION, it) }
                frameworkStatus?.let { putExtra(KEY_FRAMEWORK_STATUS, it) }
            }
            // Started from the caller's activity with no extra flags.
            activity.startActivity(intent)
        }
    }

    /**
     * Resolved once, on first access in onCreate, and reused by every getter; null when the id
     * extra is missing or empty, and extraId may be null when passed to the manager.
     */
    private val appLazy: Lazy<MiniApp?> =
            lazy {
                val miniAppId = intent.getStringExtra(KEY_MINI_APP_ID)
                if (!miniAppId.isNullOrEmpty()) {
                    GZLMiniAppManager.getInstance().getMiniApp(miniAppId, intent.getStringExtra(KEY_EXTRA_ID))
                } else null
            }
    /**
     * Only read by getRendererDisplay through getUserAgentDisplay.
     */
    private val userAgentLazy: Lazy<String?> =
            lazy { intent.getStringExtra(KEY_USER_AGENT) }
    /**
     * Holds one list of copy lines per section, appended by addSection in build order; copyAllInfo
     * flattens them in that same order.
     */
    private val appDepsBlocks = mutableListOf<List<String>>()

    /**
     * setContentView must come before every findViewById below; sections are added after the
     * header so the cards and the copy-all order follow addAllSections.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindMiniApp(appLazy.value)
        // When immersive mode is disabled the window keeps fitting system windows and the title
        // bar is fitted by fitStatusBar; otherwise content draws edge to edge and the title bar
        // receives status-bar padding.
        val useSystemBindTitle = ScreenUtils.isImmersiveDisabled()
        if (!useSystemBindTitle) WindowInsetsHelper.setDecorFitsSystemWindows(window, false)
        setContentView(LayoutIds2.activity_gzl_miniapp_basic_info)
        StatusBarUtil.applyStatusBarMode(this, false, Color.WHITE)
        if (!useSystemBindTitle) {
            WindowInsetsHelper.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
            StatusBarUtil.applyInsetPadding(findViewById(IdRes4.basicInfoTitleBar), false, true)
        } else {
            StatusBarUtil.applyInsetPadding(findViewById(IdRes4.basicInfoTitleBar), true, false)
        }
        bindViews()
        bindHeader()
        addAllSections()
        bindDebugButton()
    }

    /**
     * The status-bar placeholder height is only set in immersive mode, matching the branch taken
     * in onCreate.
     */
    private fun bindViews() {
        if (!ScreenUtils.isImmersiveDisabled()) {
            StatusBarUtil.applyStatusBarHeight(findViewById(IdRes4.basicInfoStatusBar))
        }
        // Closing here applies the same exit animation as onBackPressed.
        findViewById<View>(IdRes4.basicInfoBack).setOnClickListener {
            this.finish()
            ActivityRouter.Companion.overrideExitAnimation(this)
        }
        findViewById<View>(IdRes4.basicInfoCopy).apply {
            // The copy button's accessibility label uses the app's language text when available.
            contentDescription = localizedText("MINI_PLATFORM_COPY", ResourceIds30.miniapp_copy)
            setOnClickListener { copyAllInfo() }
        }
    }

    /**
     * Fills the title area: the name comes from the live app when non-blank, then from the extra,
     * else "-"; the entrance pill is added without margin and the version pill with a 6dp start
     * margin, even when no entrance pill precedes it.
     */
    private fun bindHeader() {
        val app = appLazy.value
        val displayName = app?.let { AppContext.getAppName(it) }
                ?.takeIf { it.isNotBlank() }
                ?: intent.getStringExtra(KEY_APP_NAME)?.takeIf { it.isNotBlank() } ?: "-"
        findViewById<TextView>(IdRes4.basicInfoAppName).text = displayName
        val appId = getMiniProgramIdDisplay()
        findViewById<TextView>(IdRes4.basicInfoAppId).text = appId
        // A null or blank URL skips loading, so the ImageView keeps whatever the layout gives it.
        val iconUrl = appLazy.value?.getAppIcon() ?: intent.getStringExtra(KEY_APP_ICON)
        if (!iconUrl.isNullOrBlank()) {
            ImageLoader.loadImage(
                    findViewById<ImageView>(IdRes4.basicInfoAppIcon),
                    iconUrl
            )
        }
        val pillRow = findViewById<LinearLayout>(IdRes4.basicInfoPills)
        buildEntrancePill()?.let { pillRow.addView(createPill(it, withMargin = false)) }
        buildVersionPill()?.let { pillRow.addView(createPill(it, withMargin = true)) }
    }

    /**
     * This order sets both the on-screen order of the cards and the order of lines in copy-all.
     */
    private fun addAllSections() {
        addVersionsSection()
        addRuntimeSection()
        addKitsSection()
        addFunctionsSection()
        addAppDependenciesSection()
        addOtherSection()
    }

    /**
     * The version pill appears both in the header and on the mini app version row here.
     */
    private fun addVersionsSection() {
        val jssdkVersion = getJssdkVersionDisplay()
        val versionCode = getVersionCodeDisplay()
        addSection(
                sectionKey = "versions",
                title = localizedText("miniapp_version_info", ResourceIds30.miniapp_version_info),
                rows = listOf(
                        InfoRow(
                                label = getString(ResourceIds30.miniapp_basic_info_container_version),
                                value = GZLMiniAppVersion.getContainerVersion()
                        ),
                        InfoRow(
                                label = getString(ResourceIds30.miniapp_basic_info_framework_version),
                                value = jssdkVersion,
                                pills = buildFrameworkPills()
                        ),
                        InfoRow(
                                label = getString(ResourceIds30.miniapp_basic_info_mini_app_version),
                                value = versionCode,
                                pills = listOfNotNull(buildVersionPill())
                        )
                )
        )
    }

    /**
     * Always added; the kernel row is appended only when getRendererDisplay returns a value.
     */
    private fun addRuntimeSection() {
        val rows = mutableListOf(
                InfoRow(getString(ResourceIds30.miniapp_basic_info_js_engine), getJsEngineNameDisplay()),
                InfoRow(
                        localizedText("MINI_PLATFORM_MINIPROGRAM_ID", ResourceIds30.miniapp_basic_info_mini_app_id),
                        getMiniProgramIdDisplay()
                ),
                InfoRow("AppId", AppContext.getAppId().toString()),
                InfoRow("User", AppContext.getUserId() ?: "-")
        )
        getRendererDisplay()?.let {
            rows += InfoRow(localizedText("miniapp_kernel", ResourceIds30.miniapp_kernel), it)
        }
        addSection(
                sectionKey = "runtime",
                title = localizedText("miniapp_runtime_info", ResourceIds30.miniapp_runtime_info),
                rows = rows
        )
    }

    /**
     * A null or empty kit map adds no section; keys sort case-insensitively, e.g. "b", "A", "C"
     * becomes "A", "b", "C".
     */
    private fun addKitsSection() {
        val tttKits = GZLMiniAppVersion.getKitVersions() ?: return
        if (tttKits.isEmpty()) return
        val rows = tttKits.keys.sortedWith(String.CASE_INSENSITIVE_ORDER).map { key ->
            InfoRow(key, tttKits[key] ?: "-")
        }
        addSection(
                sectionKey = "kits",
                title = "TTT-Kits",
                rows = rows,
                kitStyle = true
        )
    }

    /**
     * Needs a live app; a function app without version info shows "-".
     */
    private fun addFunctionsSection() {
        val app = appLazy.value ?: return
        val functions = app.getFunctionApps()
        if (functions.isNullOrEmpty()) return
        val rows = functions.keys.sortedWith(String.CASE_INSENSITIVE_ORDER).map { key ->
            val fn = functions[key]
            val versionCode = fn?.miniFunctionInfo?.versionCode ?: "-"
            InfoRow(key, versionCode)
        }
        addSection(
                sectionKey = "functions",
                title = localizedText("miniapp_functional", ResourceIds30.miniapp_functional),
                rows = rows,
                kitStyle = true
        )
    }

    /**
     * Needs a live app with a config; each dependency value is shown via toString, or "-" when
     * null.
     */
    private fun addAppDependenciesSection() {
        val app = appLazy.value ?: return
        val config = app.getAppConfig()
        val dependencies = config?.dependencies ?: return
        if (dependencies.isEmpty()) return
        val rows = dependencies.keys.sortedWith(String.CASE_INSENSITIVE_ORDER).map { key ->
            InfoRow(key, dependencies[key]?.toString() ?: "-")
        }
        addSection(
                sectionKey = "dependencies",
                title = "App Dependencies",
                rows = rows,
                kitStyle = true
        )
    }

    /**
     * Collapsed by default unless the user saved another state; the debug text is shown as a
     * monospace block and also appended to the copy lines.
     */
    private fun addOtherSection() {
        // Produces text such as "brand, product, model, release" from the Build fields.
        val deviceInfo = "${Build.BRAND}, ${Build.PRODUCT}, ${Build.MODEL}, ${Build.VERSION.RELEASE}"
        val processInfo = buildString {
            append(ProcessInfo.Companion.getMemCacheMode())
            // " (Forced)" is appended whenever a forced mode is set, regardless of its value.
            if (ProcessInfo.Companion.getForcedMemCacheMode() != null) {
                append(" (Forced)")
            }
        }
        val rows = mutableListOf(
            InfoRow(getString(ResourceIds30.miniapp_basic_info_phone), deviceInfo),
            InfoRow("WhiteMark", AppContext.getWhiteMark() ?: "-"),
            InfoRow(
                "Launcher",
                if (GrayStrategyGate.isLauncherV2Enabled) "v2" else "v1"
            ),
            InfoRow("MemCache", processInfo),
            InfoRow("CodeCache", CodeCacheStats.getCodeCacheState().toString())
        )
        val safeCheckText = SafeCheckSwitch.Companion.getDebugInfo()
        // Blank lines are dropped only from the copied form; the block shows the text verbatim,
        // and an all-blank text adds no block.
        val copySafeLines = safeCheckText.split("\n").filter { it.isNotBlank() }
        addSection(
            sectionKey = "others",
            title = localizedText("miniapp_other_info", ResourceIds30.miniapp_other_info),
            rows = rows,
            defaultCollapsed = true,
            extraCopyLines = copySafeLines,
            extraBlockText = safeCheckText.takeIf { it.isNotBlank() }
        )
    }

    /**
     * Inflates one card, fills its body, restores its collapsed state, attaches it to the section
     * container and records its copy lines; every call adds a new card, so calling it twice with
     * one key gives two cards sharing one saved state.
     */
    private fun addSection(
            sectionKey: String,
            title: String,
            rows: List<InfoRow>,
            kitStyle: Boolean = false,
            defaultCollapsed: Boolean = false,
            extraCopyLines: List<String> = emptyList(),
            extraBlockText: String? = null
    ) {
        val root = findViewById<LinearLayout>(IdRes4.basicInfoSections)
        val card = LayoutInflater.from(this).inflate(LayoutIds2.item_basic_info_section, root, false)
        val body = card.findViewById<LinearLayout>(IdRes4.basicInfoSectionBody)
        val countView = card.findViewById<TextView>(IdRes4.basicInfoSectionCount)
        val headerView = card.findViewById<View>(IdRes4.basicInfoSectionHeader)
        val arrow = card.findViewById<ImageView>(IdRes4.basicInfoSectionArrow)
        card.findViewById<TextView>(IdRes4.basicInfoSectionTitle).text = title
        countView.text = rows.size.toString()
        // The row count badge is shown only for kit-style sections.
        if (!kitStyle) countView.visibility = View.GONE

        // A divider goes before every row but the first, so n rows get n-1 dividers.
        rows.forEachIndexed { index, row ->
            if (index > 0) body.addView(createDivider())
            body.addView(if (kitStyle) createSimpleRowView(row, body) else createRowView(row, body))
        }
        extraBlockText?.let {
            // The block gets a leading divider only when there are rows above it.
            if (body.childCount > 0) body.addView(createDivider())
            body.addView(
                TextView(this).apply {
                    text = it
                    textSize = 12f
                    typeface = Typeface.MONOSPACE
                    setTextColor(ContextCompat.getColor(context, ColorRes.basic_info_pill_plain))
                    setPadding(14.dp, 12.dp, 14.dp, 12.dp)
                    setLineSpacing(4.dp.toFloat(), 1.4f)
                }
            )
        }

        // One preference file holds the state for all sections under "collapsed_<sectionKey>", so
        // it carries over between apps and launches.
        val prefs = getSharedPreferences("gzl_basic_info_page", MODE_PRIVATE)
        val collapsedDefault = prefs.getBoolean("collapsed_$sectionKey", defaultCollapsed)
        setCollapsed(body, arrow, collapsedDefault, animated = false)
        headerView.setOnClickListener {
            // The current visibility decides the toggle direction, because setCollapsed switches
            // the body between GONE and VISIBLE.
            val willCollapse = body.visibility == View.VISIBLE
            setCollapsed(body, arrow, willCollapse, animated = true)
            prefs.edit().putBoolean("collapsed_$sectionKey", willCollapse).apply()
        }
        root.addView(card)
        // Kit-style sections copy "label: value" under a title line; others copy "label: copyValue".
        appDepsBlocks.add(
                if (kitStyle) {
                    // For example, a kit "foo" at "1.0" copies as "TTT-Kits:" followed by "  -
                    // foo: 1.0".
                    listOf("$title:") + rows.map { "  - ${it.label}: ${it.value}" } + extraCopyLines
                } else {
                    rows.map { "${it.label}: ${it.copyValue}" } + extraCopyLines
                }
        )
    }

    /**
     * The pill row is revealed only when the row has pills, and the root is then top-aligned; the
     * cast requires the inflated row layout's root to be a LinearLayout.
     */
    private fun createRowView(row: InfoRow, parent: ViewGroup?): View {
        val root =
                LayoutInflater.from(this).inflate(LayoutIds2.item_basic_info_row, parent, false)
        root.findViewById<TextView>(IdRes4.basicInfoRowLabel).text = row.label
        root.findViewById<TextView>(IdRes4.basicInfoRowValue).text = row.value
        if (row.pills.isNotEmpty()) {
            val pillRow = root.findViewById<LinearLayout>(IdRes4.basicInfoRowPills)
            pillRow.visibility = View.VISIBLE
            row.pills.forEachIndexed { index, pill ->
                pillRow.addView(createPill(pill, withMargin = index > 0))
            }
            (root as LinearLayout).gravity = Gravity.TOP
        }
        // Copying a single row includes its pills through copyValue.
        bindCopyOnClick(root, "${row.label}: ${row.copyValue}")
        return root
    }

    /**
     * Kit rows ignore pills and copy "label: value"; the kit, function and dependency sections
     * never supply pills.
     */
    private fun createSimpleRowView(row: InfoRow, parent: ViewGroup?): View {
        val root =
                LayoutInflater.from(this).inflate(LayoutIds2.item_basic_info_kit_row, parent, false)
        root.findViewById<TextView>(IdRes4.basicInfoKitLabel).text = row.label
        root.findViewById<TextView>(IdRes4.basicInfoKitValue).text = row.value
        bindCopyOnClick(root, "${row.label}: ${row.value}")
        return root
    }

    /**
     * The copy text always contains ": ", so the empty-content check in copyToClipboard never
     * skips it, and the toast follows every click.
     */
    private fun bindCopyOnClick(root: View, copyText: String) {
        root.setOnClickListener {
            copyToClipboard(copyText)
            Toaster.showToast(getCopiedMessage())
        }
    }

    private fun getUserAgentDisplay(): String? = userAgentLazy.value

    /**
     * Used by both the header and the runtime section; the live app's id wins over the extra.
     */
    private fun getMiniProgramIdDisplay(): String {
        val miniProgramId = appLazy.value?.getMiniAppInfo()?.miniProgramId
                ?: intent.getStringExtra(KEY_MINI_PROGRAM_ID)
        return miniProgramId ?: "-"
    }

    /**
     * The live status is used only when both the app and its framework info exist; otherwise it
     * falls back to the extra, or -1 when absent.
     */
    private fun getFrameworkStatus(): Int {
        val app = appLazy.value
        val frameworkInfo = app?.getFrameworkInfo()
        return if (app != null && frameworkInfo != null) {
            frameworkInfo.versionStatus
        } else {
            intent.getIntExtra(KEY_FRAMEWORK_STATUS, -1)
        }
    }

    private fun getVersionCodeDisplay(): String {
        return appLazy.value?.getMiniAppInfo()?.versionCode
                ?: intent.getStringExtra(KEY_VERSION_CODE)
                ?: "-"
    }

    /**
     * Returns null only when there is no live info and no extra; buildVersionPill treats null as
     * 0.
     */
    private fun getExperienceState(): Int? {
        val app = appLazy.value
        val appInfo = app?.getMiniAppInfo()
        return if (app != null && appInfo != null) {
            appInfo.experienceState
        } else {
            if (intent.hasExtra(KEY_EXPERIENCE_STATE)) {
                intent.getIntExtra(KEY_EXPERIENCE_STATE, 0)
            } else {
                null
            }
        }
    }

    /**
     * A null result means buildVersionPill returns null, so no version pill appears in the header
     * or on the row.
     */
    private fun getVersionTypeDisplay(): Int? {
        val app = appLazy.value
        val appInfo = app?.getMiniAppInfo()
        return if (app != null && appInfo != null) {
            appInfo.versionType
        } else {
            if (intent.hasExtra(KEY_VERSION_TYPE)) {
                intent.getIntExtra(KEY_VERSION_TYPE, 0)
            } else {
                null
            }
        }
    }

    private fun getJssdkVersionDisplay(): String {
        return appLazy.value?.getFrameworkInfo()?.jssdkVersion
                ?: intent.getStringExtra(KEY_JSSDK_VERSION)
                ?: "-"
    }

    /**
     * The live engine enum's name is preferred, which matches the name launch stores in the extra.
     */
    private fun getJsEngineNameDisplay(): String {
        val app = appLazy.value
        return app?.getJsEngineType()?.name ?: intent.getStringExtra(KEY_JS_ENGINE) ?: "-"
    }

    /**
     * The selfRender flag exists only in extras; it shows "Lynx <version>" or plain "Lynx",
     * otherwise a web version derived from a non-blank user agent, and null leaves out the kernel
     * row.
     */
    private fun getRendererDisplay(): String? {
        val selfRender = intent.getBooleanExtra(KEY_SELF_RENDER, false)
        return if (selfRender) {
            getLynxVersion()?.let { "Lynx $it" } ?: "Lynx"
        } else {
            getUserAgentDisplay()?.takeIf { it.isNotBlank() }?.let {
                "Web ${AppContext.getWebViewVersion(it)}"
            }
        }
    }

    /**
     * Status 0 gives Trial, 1 Gray, 3 Product, and any other value, including -1 and 2, gives
     * none; Preload and Local are then appended, e.g. status 1 with preload and no local gives
     * [Gray, Preload].
     */
    private fun buildFrameworkPills(): List<PillSpec> {
        return when (getFrameworkStatus()) {
            0 -> listOf(
                    PillSpec(localizedText("miniapp_badge_trial", ResourceIds30.miniapp_badge_trial), PillStyle.INFO)
            )

            1 -> listOf(
                    PillSpec(localizedText("miniapp_badge_gray", ResourceIds30.miniapp_badge_gray), PillStyle.INFO)
            )

            3 -> listOf(
                    PillSpec(localizedText("miniapp_badge_product", ResourceIds30.miniapp_badge_product), PillStyle.PLAIN)
            )

            else -> emptyList()
        }.toMutableList().apply {
            if (intent.getBooleanExtra(KEY_PRELOAD, false)) {
                add(
                        PillSpec(
                                localizedText("miniapp_badge_preload", ResourceIds30.miniapp_badge_preload),
                                PillStyle.PLAIN
                        )
                )
            }
            if (intent.getBooleanExtra(KEY_JSSDK_LOCAL, false)) {
                add(
                        PillSpec(
                                localizedText("miniapp_badge_local", ResourceIds30.miniapp_badge_local),
                                PillStyle.DANGER
                        )
                )
            }
        }
    }

    /**
     * A live app's non-null dev type wins; otherwise the extra is used with -1 as default, which,
     * like any value other than 1, 2 and 3, gives no pill.
     */
    private fun buildEntrancePill(): PillSpec? {
        val app = appLazy.value
        val devType = app?.getDevType() ?: intent.getIntExtra(KEY_DEV_TYPE, -1)
        return when (devType) {
            2 -> PillSpec(localizedText("miniapp_entrance_business", ResourceIds30.miniapp_entrance_business), PillStyle.INFO)
            1 -> PillSpec(localizedText("miniapp_entrance_default", ResourceIds30.miniapp_entrance_default), PillStyle.PLAIN)
            3 -> PillSpec(localizedText("miniapp_entrance_pannel", ResourceIds30.miniapp_entrance_pannel), PillStyle.WARN)
            else -> null
        }
    }

    /**
     * Experience wins unless the type is 2 or 3: type 1 with state 1 gives Experience, type 2 with
     * state 1 gives Review, type 3 gives Product, type 100 gives IDE, and type 0 with state 0
     * falls through to Product.
     */
    private fun buildVersionPill(): PillSpec? {
        val versionType = getVersionTypeDisplay() ?: return null
        val experienceState = getExperienceState() ?: 0
        return when {
            versionType != 2 &&
                    versionType != 3 &&
                    experienceState == 1 -> PillSpec(
                    localizedText("miniapp_badge_experience", ResourceIds30.miniapp_badge_experience),
                    PillStyle.INFO
            )

            versionType == 1 -> PillSpec(localizedText("miniapp_badge_develop", ResourceIds30.miniapp_badge_develop), PillStyle.WARN)
            versionType == 2 -> PillSpec(localizedText("miniapp_badge_review", ResourceIds30.miniapp_badge_review), PillStyle.PLAIN)
            versionType == 100 -> PillSpec("IDE", PillStyle.PLAIN)
            else -> PillSpec(localizedText("miniapp_badge_product", ResourceIds30.miniapp_badge_product), PillStyle.PLAIN)
        }
    }

    /**
     * The pill has a fixed height of 22dp in its layout params, matching minimumHeight, and gets a
     * 6dp start margin only when it follows another pill.
     */
    private fun createPill(spec: PillSpec, withMargin: Boolean): TextView {
        return TextView(this).apply {
            text = spec.text
            textSize = 11f
            typeface = Typeface.DEFAULT_BOLD
            setSingleLine(true)
            gravity = Gravity.CENTER
            minimumHeight = 22.dp
            setPadding(8.dp, 0, 8.dp, 0)
            when (spec.style) {
                PillStyle.PLAIN -> {
                    setBackgroundResource(R.drawable.bg_basic_info_pill_plain)
                    setTextColor(ContextCompat.getColor(context, ColorRes.basic_info_pill_plain))
                }

                PillStyle.INFO -> {
                    setBackgroundResource(R.drawable.bg_basic_info_pill_info)
                    setTextColor(ContextCompat.getColor(context, ColorRes.basic_info_pill_info))
                }

                PillStyle.WARN -> {
                    setBackgroundResource(R.drawable.bg_basic_info_pill_warn)
                    setTextColor(ContextCompat.getColor(context, ColorRes.basic_info_pill_warn))
                }

                PillStyle.DANGER -> {
                    setBackgroundResource(R.drawable.bg_basic_info_pill_danger)
                    setTextColor(ContextCompat.getColor(context, ColorRes.basic_info_pill_danger))
                }
            }
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    22.dp
            ).apply {
                if (withMargin) marginStart = 6.dp
            }
        }
    }

    /**
     * A 1dp full-width line placed between rows and before the extra block.
     */
    private fun createDivider(): View {
        return View(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1.dp
            )
            setBackgroundColor(ContextCompat.getColor(context, ColorRes.basic_info_divider))
        }
    }

    /**
     * The arrow points down at 0° when expanded and is rotated -90° when collapsed; the animation
     * runs only on header clicks, so restored states appear instantly.
     */
    private fun setCollapsed(body: View, arrow: ImageView, collapsed: Boolean, animated: Boolean) {
        body.visibility = if (collapsed) View.GONE else View.VISIBLE
        val rotation = if (collapsed) -90f else 0f
        if (animated) {
            arrow.animate().rotation(rotation).setDuration(220).start()
        } else {
            arrow.rotation = rotation
        }
    }

    /**
     * Only the section lines are copied, not the header's name, id or pills, and they are joined
     * with newlines in section order.
     */
    private fun copyAllInfo() {
        val content = appDepsBlocks.flatten().joinToString("\n")
        copyToClipboard(content)
        Toaster.showToast(getCopiedMessage())
    }

    @SuppressLint("all")
    private fun copyToClipboard(content: String) {
        if (content.isEmpty()) return
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("miniapp basic info", content)
        // The standard IS_SENSITIVE clip description extra marks the content as sensitive for the
        // system clipboard.
        clip.description.extras = PersistableBundle().apply {
            putBoolean("android.content.extra.IS_SENSITIVE", true)
        }
        clipboard.setPrimaryClip(clip)
    }

    private fun getCopiedMessage(): String {
        return localizedText("MINI_PLATFORM_COPIED", ResourceIds30.miniapp_copied)
    }

    /**
     * Rounds to the nearest pixel, e.g. 6 at density 2.625 gives 15.75 + 0.5 = 16.25, which
     * becomes 16.
     */
    private val Int.dp: Int
        get() = (this * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Without a live app the resource string is always used; with one, the language text is used
     * unless it is null, blank or equal to the key itself.
     */
    private fun localizedText(key: String, @StringRes fallbackResId: Int): String {
        val app = appLazy.value ?: return getString(fallbackResId)
        return AppContext.getLanguageText(app, key)
            ?.takeIf { it.isNotBlank() && key != it }
            ?: getString(fallbackResId)
    }

    /**
     * Any failure is logged and read as unknown; blank and "0.0.1" count as unknown too, so the
     * renderer shows plain "Lynx".
     */
    private fun getLynxVersion(): String? {
        return try {
            LynxEnv.inst().lynxVersion?.takeIf { it.isNotBlank() && "0.0.1" != it }
        } catch (t: Throwable) {
            Logger2.i(TAG, "get lynx version fail: ${t.message}")
            null
        }
    }

    /**
     * Needs a live app for which debug is available; it reveals the container, opens DebugDialog
     * on click and then sets the state block's visibility.
     */
    private fun bindDebugButton() {
        val app = appLazy.value ?: return
        if (!AppContext.isDebugAvailable(app)) return
        findViewById<View>(IdRes4.basicInfoDebugContainer).visibility = View.VISIBLE
        findViewById<View>(IdRes4.basicInfoDebugButton).setOnClickListener {
            DebugDialog(this, app).show()
        }
        refreshDebugButtonVisibility()
    }

    private fun refreshDebugButtonVisibility() {
        // The view lookup may return null, in which case nothing is changed.
        val debugBlock = findViewById<View>(IdRes4.basicInfoDebugState) ?: return
        val miniAppId = appLazy.value?.getMiniAppId() ?: run {
            debugBlock.visibility = View.GONE
            return
        }
        // The block shows when any of the three debug switches is on; an exception while reading
        // them is logged and counts as off.
        val enabled = try {
            val configManager = ConfigKVManagerProvider.getConfigKVManager()
            configManager.isDebugEnabled(miniAppId)
                    || configManager.isDevToolEnabled(miniAppId)
                    || SamplingConfig.Companion.getInstance()?.isDebugEnabled() == true
        } catch (t: Throwable) {
            Logger2.i(TAG, "read debug switch state fail: ${t.message}")
            false
        }
        debugBlock.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * Re-reads the debug switches every time the page resumes, so the state block follows changes
     * made while the page was in the background.
     */
    override fun onResume() {
        super.onResume()
        refreshDebugButtonVisibility()
    }

    override fun onBackPressed() {
        // Keeps the same exit animation as the title-bar back button.
        super.onBackPressed()
        ActivityRouter.Companion.overrideExitAnimation(this)
    }
}
