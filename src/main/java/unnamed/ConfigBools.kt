/*
 * Bool resources that hold the personal center's defaults for its feature switches.
 */
package unnamed

import com.calverex.smart.R

object ConfigBools {
    @JvmField val isSupportLineNotify = R.bool.personal_is_support_line_notify
    @JvmField val isOnlineCustomerServiceSupport = R.bool.personal_is_online_customer_service_support
    @JvmField val isScanSupport = R.bool.personal_is_scan_support
    @JvmField val isSupportOutdoorOfflineStore = R.bool.personal_is_support_outdoor_offline_store
    @JvmField val isSupportBuiltinMap = R.bool.personal_is_support_builtin_map
    @JvmField val isThirdSdkEnable = R.bool.personal_is_third_sdk_enable
    /**
     * These two ids give the starting checked state of the data analysis and personalized push
     * privacy switches, not whether those settings are offered.
     */
    @JvmField val privacySettingsDataAnalysisChecked = R.bool.personal_privacy_settings_data_analysis_checked
    @JvmField val privacySettingsPersonalizedPushChecked = R.bool.personal_privacy_settings_personalized_push_checked
    @JvmField val isOpenHomeDeviceDiscover = R.bool.personal_is_open_home_device_discover
    @JvmField val isPrivacyWithdrawEnable = R.bool.personal_is_privacy_withdraw_enable
    @JvmField val isChildPrivacyEnable = R.bool.personal_is_child_privacy_enable
    @JvmField val isEuDataActPrivacyEnable = R.bool.personal_is_eu_data_act_privacy_enable
    @JvmField val isGestureSupport = R.bool.personal_is_gesture_support
    @JvmField val isAboutMenuFaqNeed = R.bool.personal_is_about_menu_faq_need
}
