/*
 * The personal center's answers to its feature and account questions: which entries and switches
 * it offers, the customer-service and Line Notify settings, and the parent authorization check.
 * Registered as a plug-in under this interface (PluginManager).
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.scene.api.IResultCallback
import unnamed.BindSwitchState
import unnamed.PortraitEditMode

interface IPersonalConfigCore {
    val isLineNotifySupported: Boolean
    val isOnlineCustomerServiceSupported: Boolean
    val isHomeManagerSupported: Boolean
    val isScanSupported: Boolean
    val isOutdoorSupported: Boolean
    val isThirdSdkEnabled: Boolean
    val lineNotifyClientId: String
    val lineNotifyCallbackUrl: String
    val customerServiceHotline: String?
    val lineBindStatus: BindSwitchState
    val wechatBindStatus: BindSwitchState
    val portraitEditMode: PortraitEditMode
    val isDataAnalysisChecked: Boolean
    val isPersonalizedPushChecked: Boolean
    val isPersonMfaOpen: Boolean
    val isAppMfaOpen: Boolean
    val isHomeDeviceDiscoverOpen: Boolean
    val isAboutUsShown: Boolean
    val isPersonInfoExportShown: Boolean
    val isOpenSourceNeeded: Boolean
    val isPrivacyWithdrawEnabled: Boolean
    val isChangeBindEnabled: Boolean
    val isChildPrivacyEnabled: Boolean
    val isDeviceListShownInUserCenter: Boolean
    val isEuDataActPrivacyEnabled: Boolean
    val isGestureSupported: Boolean
    val isAboutMenuFaqNeeded: Boolean
    val customManufactoryIntroUrl: String?

    /** Answers true when the parent has authorized this account. */
    fun checkParentAuthorization(callback: IResultCallback<Boolean>)
}
