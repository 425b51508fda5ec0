/*
 * Shows a privacy-settings switch for the AppsFlyer permission, reading and writing its status
 * through an AppsFlyerService found via ServiceLocator. The service is looked up when the cell is
 * built and again before each use while it is still null. If it is still missing, reads give
 * NOT_DETERMINED (switch unchecked) and writes do nothing. Binding builds a SwitchItem3 whose
 * checked state mirrors GRANTED and attaches a listener. The listener writes GRANTED or DENIED
 * only when the switch differs from the stored status, then reports the change through
 * show().onCellChanged. Whether the cell appears depends on a feature-switch key and a secure
 * preference.
 */
package com.calverex.smart.privacy.setting.cell

import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.appsflyer.api.AppsFlyerService
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.privacy.setting.cell.base.SwitchPanelCell
import unnamed.FeatureSwitch
import unnamed.PermissionStatus
import unnamed.ServiceLocator
import unnamed.SettingViewHolder
import unnamed.StringResources
import unnamed.SwitchItem3

/**
 * Switch cell that grants or denies the AppsFlyer permission
 */
@ArcherCell
class OtherPermissionCell : SwitchPanelCell() {
    /**
     * Can be null if the service is not registered yet, which is why each method repeats the
     * lookup before using it.
     */
    private var appsFlyerService: AppsFlyerService? = ServiceLocator.find(AppsFlyerService::class.java.name)

    /**
     * Query the current permission status
     */
    private fun queryPermissionStatus(): PermissionStatus {
        if (appsFlyerService == null) {
            appsFlyerService = ServiceLocator.find(AppsFlyerService::class.java.name)
        }
        val currentStatus =
            appsFlyerService?.getPermissionStatus() ?: PermissionStatus.NOT_DETERMINED
        return currentStatus
    }

    /**
     * Update the permission status
     * @param granted 是否授予权限
     */
    private fun updateAppsFlyerStatus(granted: Boolean) {
        if (appsFlyerService == null) {
            appsFlyerService = ServiceLocator.find(AppsFlyerService::class.java.name)
        }
        if (granted) {
            appsFlyerService?.setPermissionStatus(PermissionStatus.GRANTED)
        } else {
            appsFlyerService?.setPermissionStatus(PermissionStatus.DENIED)
        }
    }

    /**
     * The cell is supported only when the "appsflyer_dev_key" feature string is non-blank and the
     * "appsflyerAble" secure preference is true; a blank key hides it whatever the preference
     * says.
     */
    override suspend fun isSupported(): Boolean {
        val key = FeatureSwitch.getString("appsflyer_dev_key", "")
        return !key.isNullOrBlank() && ThingSecurityPreferenceGlobalUtil.getBoolean("appsflyerAble")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder) {
        // The cast requires this cell to be bound to a SettingViewHolder; any other holder type
        // throws ClassCastException.
        bindSwitchItem(holder as SettingViewHolder)
    }

    /**
     * Bind switch items
     */
    fun bindSwitchItem(viewHolder: SettingViewHolder) {
        val context = viewHolder.itemView.context
        if (appsFlyerService == null) {
            appsFlyerService = ServiceLocator.find(AppsFlyerService::class.java.name)
        }
        viewHolder.setItem(SwitchItem3().apply {
            setTitle(context.getString(StringResources.manage_appsflyer_title))
            setDescription(context.getString(StringResources.manage_appsflyer_desc))
            // Only GRANTED checks the switch, so DENIED and NOT_DETERMINED both show unchecked.
            setChecked(appsFlyerService?.getPermissionStatus() == PermissionStatus.GRANTED)
        })
        viewHolder.setOnCheckedChangeListener { button, isChecked ->
            onSwitchToggled(button, isChecked)
        }
    }

    /**
     * The switch is toggled
     */
    private fun onSwitchToggled(button: CompoundButton, isChecked: Boolean) {
        // Querying the current permission state
        val currentStatus = queryPermissionStatus()
        // For example, if the status is NOT_DETERMINED and the switch reports false, false equals
        // false, so nothing is written and the status stays NOT_DETERMINED rather than DENIED.
        val currentPermissionState = currentStatus == PermissionStatus.GRANTED

        // Update permission status if switch state changes
        if (currentPermissionState != isChecked) {
            updateAppsFlyerStatus(isChecked)
            // Runs only after an actual write, so a callback that repeats the stored state
            // triggers no change notice.
            show().onCellChanged(this);
        }
    }

    companion object
}
