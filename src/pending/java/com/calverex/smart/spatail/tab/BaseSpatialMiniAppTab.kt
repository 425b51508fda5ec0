/*
 * Hosts a mini-app fragment as a tab and builds the tab's indicator from a configuration entry
 * matched by tabName. That entry is looked up lazily on first use. The same entry then supplies
 * the fragment's entry code, the title string resource and the pair of icon drawables. Each
 * missing or unresolvable piece falls back separately to the "home" title or icon from
 * TabConfigManager, or to bundled home drawables.
 */
package com.calverex.smart.spatail.tab

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppFragmentService
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.tab.BaseTabWidget
import com.calverex.smart.api.tab.bar.ITabItemUi
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.spatial.R
import unnamed.SpatialTabConfig2
import unnamed.StateDrawableFactory
import unnamed.TabConfigManager
import unnamed.TabConfigSource

/**
 * tabName must equal a configured entry's tabName, or every setting falls back to its default.
 */
abstract class BaseSpatialMiniAppTab(private val tabName: String) : BaseTabWidget() {

    /**
     * Kotlin lazy caches whatever the first access returns, including null, so the service lookup
     * runs at most once.
     */
    private val serviceLazy = lazy {
        serviceOf(AbsMiniAppFragmentService::class)
    }

    /**
     * Resolved once per instance, so later changes to the config source are not seen by this tab.
     */
    private val tabBeanLazy = lazy { TabBeanResolver().resolveTabBean() }

    private val service: AbsMiniAppFragmentService?
        get() = serviceLazy.value

    private val tabBean: SpatialSaasTabBean?
        get() = tabBeanLazy.value

    override fun autoPadding(): Boolean {
        return false
    }

    override fun getDeliveryCallbacks(): Int {
        return 3
    }

    override fun getFragment(): Fragment? {
        // With no matching entry or a null entryCode, a fixed entry code is used; if the service
        // is unavailable the tab has no fragment.
        val resolvedEntryCode = tabBean?.entryCode ?: "entry9rxfxh2ocgxsp"
        return service?.createFragment(resolvedEntryCode)
    }

    override fun getIndicatorView(context: Context?): View? {
        if (context == null) {
            L.e("SpatialMiniAppTab", "getIndicatorView context is null, tabName=$tabName")
            return null
        }
        val tabItemUi = TabConfigManager.getInstance().createTabItemUi(context)
        tabItemUi.setTitle(getTabTitle(context))
        applyTabIcon(context, tabItemUi)
        return tabItemUi.getContentView()
    }

    override fun immersive(): Boolean {
        return true
    }

    private fun setDefaultIcon(context: Context, tabItemUi: ITabItemUi) {
        // A configured "home" icon takes precedence; only without it are the bundled drawables
        // tinted with the configured normal and selected colors.
        val defaultIcon = TabConfigManager.getInstance().getIconDrawable(context, "home")
        if (defaultIcon != null) {
            tabItemUi.setIconDrawable(defaultIcon)
        } else {
            tabItemUi.setIconDrawable(R.drawable.home_tab_normal, R.drawable.home_tab_select)
            tabItemUi.setIconColorFilter(
                TabConfigManager.getInstance().getNormalIconColor(),
                TabConfigManager.getInstance().getSelectedIconColor()
            )
        }
    }

    private fun applyTabIcon(context: Context, tabItemUi: ITabItemUi) {
        val normalIconName = tabBean?.normalIcon
        val selectedIconName = tabBean?.selectedIcon
        // Both names are required; if either is blank, the default icon is used for both states.
        if (normalIconName.isNullOrBlank() || selectedIconName.isNullOrBlank()) {
            setDefaultIcon(context, tabItemUi)
            return
        }
        // Names are prefixed before lookup, e.g. normalIcon "scene" becomes drawable
        // "tabconfig_thing_scene".
        val normalResId = getResId(context, "drawable", "tabconfig_thing_$normalIconName")
        val selectedResId = getResId(context, "drawable", "tabconfig_thing_$selectedIconName")
        // A result of 0 means the resource was not found.
        if (normalResId == 0 || selectedResId == 0) {
            L.w(
                "SpatialMiniAppTab",
                "icon res not found, fallback to home icon. normal=$normalIconName selected=$selectedIconName"
            )
            setDefaultIcon(context, tabItemUi)
            return
        }
        tabItemUi.setIconDrawable(StateDrawableFactory.create(context, normalResId, selectedResId))
    }

    private fun getTabTitle(context: Context): String {
        val titleKey = tabBean?.title
        if (titleKey.isNullOrBlank()) {
            return TabConfigManager.getInstance().getTitle(context, "home")
        }
        // Unlike icon names, the title key is used unprefixed as a string resource name.
        val titleResId = getResId(context, "string", titleKey)
        return if (titleResId != 0) {
            context.getString(titleResId)
        } else {
            L.w("SpatialMiniAppTab", "title res not found, fallback to home title. key=$titleKey")
            TabConfigManager.getInstance().getTitle(context, "home")
        }
    }

    @SuppressLint("DiscouragedApi")
    private fun getResId(context: Context, type: String, name: String): Int {
        return try {
            // Exceptions map to 0, the same value as a missing resource, so callers need only one
            // fallback path.
            context.applicationContext.resources.getIdentifier(name, type, context.packageName)
        } catch (e: Exception) {
            L.e("SpatialMiniAppTab", "getResId failed type=$type name=$name err=${e.message}")
            0
        }
    }

    private inner class TabBeanResolver {
        fun resolveTabBean(): SpatialSaasTabBean? {
            val tabConfigs = SpatialTabConfig2.getTabs(TabConfigSource.current())
            // With duplicate tabNames the first entry wins; null when none matches.
            return tabConfigs.firstOrNull { it.tabName == tabName }
        }
    }

    companion object
}
