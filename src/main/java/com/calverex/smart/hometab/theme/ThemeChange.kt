/*
 * Builds the bottom tab-bar colours from a bundled UI theme JSON, merged with space-panel colours
 * from a feature switch, and tracks the current family's home type. The constructor reads and
 * parses the asset once. onCreate registers a family-change observer with the family service, and
 * onDestroy unregisters it and clears state. When the family changes to a non-zero id, its home
 * type is sent to the listener and saved in the activity's preferences. refreshTheme looks up the
 * home type, picks the colours and writes them to TabConfigManager.
 */
package com.calverex.smart.hometab.theme

import com.calverex.smart.homepage.isDarkMode
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.theme.config.bean.ThemeConfigBean
import java.lang.ref.WeakReference
import unnamed.ColorParseUtils
import unnamed.FeatureSwitch
import unnamed.TabConfigManager
import unnamed.ThemeColorRes
import unnamed.ThemeConfigSerializer

/**
 * 动态进行主题的切换
 */
class ThemeChange(
    activity: Activity,
    private val onFamilyChangeListener: OnFamilyChangeListener
) : SimpleLifecycleWrapper() {

    private val familyServiceLazy = lazy { obtainFamilyService() }
    /**
     * Lazy, so the observer registered in onCreate is the same instance that onDestroy
     * unregisters; a new observer would not match the registered one.
     */
    private val familyObserverLazy = lazy { createFamilyObserver(this) }

    //space_panel_ui_theme,配置空间面板颜色,方案使用
    private var spacePanelTheme: String? = ""

    /**
     * Stays null unless both the asset theme and the space-panel config parse, in which case
     * applyTintColors falls back to fixed colours.
     */
    private var themeConfig: ThemeConfigBean? = null

    /**
     * Held weakly so this wrapper does not keep the activity alive; every method that needs it
     * returns early, or returns null or -1, once it has been collected.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    /**
     * Runs at construction, before any lifecycle callback. An unreadable asset yields an empty
     * string, and themeConfig is then only set if parsing still produces a bean.
     */
    init {
        getActivity()?.let { activity ->
            readUiThemeConfig(activity).run {
                L.i(TAG, "uiTheme is empty:${isEmpty()}")
                loadThemeConfig(this)
            }
        }
    }

    companion object {
        private const val TAG = "ThemeChange"

        private const val KEY_CURRENT_FAMILY_TYPE = "sp_current_family_type"

        private fun obtainFamilyService(): AbsFamilyService? {
            return serviceOf(AbsFamilyService::class)
        }

        private fun createFamilyObserver(themeChange: ThemeChange): OnFamilyChangeObserver {
            return OnFamilyChangeObserver { familyId: Long, familyName: String? ->
                onFamilyShift(themeChange, familyId, familyName)
            }
        }

        private fun onFamilyShift(
            themeChange: ThemeChange,
            familyId: Long,
            familyName: String?
        ) {
            L.i(
                TAG,
                "OnFamilyChangeObserver>>>onFamilyShift>>>familyId:$familyId>>>familyName:$familyName"
            )
            // A zero id is skipped, so no home type is sent or stored for it.
            if (familyId != 0L) {
                L.i(TAG, "OnFamilyChangeObserver>>> get success familyId:$familyId>>>familyName:$familyName")
                themeChange.getHomeType(familyId)?.let { currentHomeType ->
                    L.i(TAG, "OnFamilyChangeObserver>>> getCurrentHomeType:$currentHomeType")
                    themeChange.onFamilyChangeListener.onHomeTypeChanged(familyId, currentHomeType)
                    // The listener is notified before the new type is saved, so
                    // readCurrentHomeType called inside the callback still returns the previous
                    // value.
                    themeChange.recordCurrentHomeType(currentHomeType)
                }
            }
        }
    }

    private fun getActivity(): Activity? {
        return activityRef.get()
    }

    private fun loadThemeConfig(themeTheme: String) {
        val uiThemeConfig = try {
            JSON.parseObject(themeTheme, ThemeConfigBean::class.java)
        } catch (ignore: Exception) {
            null
        }
        // A null or unparsable switch value leaves spacePanelConfig null, which skips the merge
        // below.
        val spacePanelUiTheme = FeatureSwitch.getString("space_panel_ui_theme", "")
        val spacePanelConfig = spacePanelUiTheme?.let {
            try {
                JSON.parseObject(it, ThemeConfigBean::class.java)
            } catch (ignore: Exception) {
                null
            }
        }
        // Only when both configs exist are the space panel colors merged into the UI theme
        if (uiThemeConfig != null && spacePanelConfig != null) {
            // Only these keys are overridden: m1 and m5 for the light theme, and m1, m5 and b1 to
            // b5 for the black theme. Every other colour keeps its value from the asset.
            uiThemeConfig.colors.m1 = spacePanelConfig.colors.m1
            uiThemeConfig.colors.m5 = spacePanelConfig.colors.m5
            uiThemeConfig.blackTheme.colors.m1 = spacePanelConfig.blackTheme.colors.m1
            uiThemeConfig.blackTheme.colors.m5 = spacePanelConfig.blackTheme.colors.m5
            uiThemeConfig.blackTheme.colors.b1 = spacePanelConfig.blackTheme.colors.b1
            uiThemeConfig.blackTheme.colors.b2 = spacePanelConfig.blackTheme.colors.b2
            uiThemeConfig.blackTheme.colors.b3 = spacePanelConfig.blackTheme.colors.b3
            uiThemeConfig.blackTheme.colors.b4 = spacePanelConfig.blackTheme.colors.b4
            uiThemeConfig.blackTheme.colors.b5 = spacePanelConfig.blackTheme.colors.b5
            themeConfig = uiThemeConfig
            // Holds the merged config re-encoded as JSON. It is cleared together with themeConfig
            // in onDestroy.
            spacePanelTheme = ThemeConfigSerializer.toJson(uiThemeConfig)
            L.i(TAG, "spacePanelUiTheme is empty:${spacePanelTheme?.isEmpty()}")
        }
    }

    /**
     * Reads the whole asset as UTF-8. Any failure, such as a missing file, is printed and turned
     * into an empty string rather than thrown.
     */
    private fun readUiThemeConfig(context: Context): String {
        return try {
            val inputStream = context.assets.open("thingTheme/ui_theme_config.json");
            val bytes = inputStream.readBytes()
            String(bytes, charset("UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Activity.getPreferences gives a private file scoped to this activity class, so the stored
     * home type is per activity.
     */
    private fun getThemePreferences(): SharedPreferences? {
        val activity: Activity = getActivity() ?: return null
        return activity.getPreferences(Context.MODE_PRIVATE)
    }

    private fun getFamilyObserver(): OnFamilyChangeObserver {
        return familyObserverLazy.value
    }

    /**
     * Returns 0 when no family service is available, the same id that onFamilyShift ignores.
     */
    fun getCurrentFamilyId(): Long {
        val familyService = getFamilyService() ?: return 0
        return familyService.getCurrentHomeId()
    }

    private fun getFamilyService(): AbsFamilyService? {
        return familyServiceLazy.value
    }

    /**
     * A null familyId means the current home. The result is null whenever the family service is
     * missing.
     */
    fun getHomeType(familyId: Long? = null): Int? {
        return getFamilyService()?.getHomeType(familyId ?: getCurrentFamilyId())
    }

    private fun applyTintColors(
        activity: Activity,
        homeType: Int?
    ) {
        val tintColorNormal = ContextCompat.getColor(activity, ThemeColorRes.tintColorNormal)
        // Only home type 1 takes its text colour from the theme's m5, using the black theme in
        // dark mode; a missing config falls back to the fixed hex. Any other type, including null,
        // uses the colour resource.
        val tabbarMainTextColor = if (homeType == 1) {
            if (isDarkMode()) {
                ColorParseUtils.parseColor(themeConfig?.blackTheme?.colors?.m5 ?: "#FF5A28")
            } else {
                ColorParseUtils.parseColor(themeConfig?.colors?.m5 ?: "#FF5A28")
            }
        } else {
            ContextCompat.getColor(activity, ThemeColorRes.tabbarMainTextColor)
        }
        val aIAssistantEnableService =
            serviceOf(AIAssistantEnableService::class)

        // A missing AI assistant service counts as neither enabled nor showing a dot.
        val isAiTab = aIAssistantEnableService?.isAiTabEnabled() ?: false
        val hasDot = aIAssistantEnableService?.isAiTabDotShown() ?: false
        val (tintColorSelected: Int, tabbarMainTextColorSelected: Int) =
            if (isAiTab && !hasDot && TabConfigManager.getInstance().getSelectedTintColorRes() > 0 && TabConfigManager.getInstance().getSelectedTextColorRes() > 0) {
                // 固定tintcolor的逻辑,AI tab
                TabConfigManager.getInstance().setStyleLabel("fixed_tint_mixed_style")
                // Fixed colours need all four conditions: AI tab on, no dot shown, and both
                // resource ids above zero. For example, if the AI tab is on but its dot is shown,
                // the mixed_style branch runs instead.
                val tintColorSelectedInner: Int = ContextCompat.getColor(
                    activity,
                    TabConfigManager.getInstance().getSelectedTintColorRes()
                )
                val tabbarMainTextColorSelectedInner: Int = ContextCompat.getColor(
                    activity,
                    TabConfigManager.getInstance().getSelectedTextColorRes()
                )
                Pair(tintColorSelectedInner, tabbarMainTextColorSelectedInner)
            } else {
                // Mixed style pairs the normal tint with the home-type-dependent text colour
                // computed above.
                TabConfigManager.getInstance().setStyleLabel("mixed_style")
                Pair(tintColorNormal, tabbarMainTextColor)
            }
        // The same selected pair is applied to both the bar and its items, so they never diverge.
        TabConfigManager.getInstance().setTabBarColors(
            tintColorSelected,
            tabbarMainTextColorSelected
        )
        TabConfigManager.getInstance().setTabItemColors(
            tintColorSelected,
            tabbarMainTextColorSelected
        )
    }

    /**
     * Returns -1 both when nothing has been stored and when the activity is gone.
     */
    fun readCurrentHomeType(): Int {
        val preferences = getThemePreferences() ?: return -1
        val currentFamilyType =
            preferences.getInt(KEY_CURRENT_FAMILY_TYPE, -1)
        L.i(TAG, "readCurrentHomeType currentFamilyType:$currentFamilyType")
        return currentFamilyType
    }

    /**
     * Registration depends on the service being available. If it is not, family changes are never
     * observed.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        getFamilyService()?.let {
            it.registerFamilyChangeObserver(getFamilyObserver())
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Resets the stored type to -1 so a later read does not return a stale value. The reset is
        // skipped if the activity has already been collected.
        recordCurrentHomeType(-1)
        spacePanelTheme = null
        themeConfig = null
        getFamilyService()?.let {
            it.unregisterFamilyChangeObserver(getFamilyObserver())
        }
    }

    /**
     * apply() writes to disk asynchronously, but an immediate read through the same preferences
     * object already returns the new value.
     */
    fun recordCurrentHomeType(familyType: Int) {
        val preferences = getThemePreferences() ?: return
        val edit = preferences.edit()
        L.i(TAG, "recordCurrentHomeType familyType:$familyType")
        edit.putInt(KEY_CURRENT_FAMILY_TYPE, familyType)
        edit.apply()
    }

    /**
     * Uses the current family's home type. This does nothing if the activity has been collected.
     */
    fun refreshTheme() {
        getActivity()?.let { activity ->
            applyTintColors(activity, getHomeType())
        }
    }
}
