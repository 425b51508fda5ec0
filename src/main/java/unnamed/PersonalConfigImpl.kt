/*
 * Answers the personal-center screens' feature and account questions by combining remote feature
 * switches, bundled resource defaults, the logged-in user's data and a few services found at
 * runtime. Nearly every property is a getter that reads its sources again on each access, so
 * values follow switch or login changes without any caching here. The exceptions are the lazily
 * loaded Resources and the parent-authorization check, which is the only asynchronous call and
 * replies through its callback. Several getters map switch strings onto enums and treat any
 * unrecognized string as the most restrictive choice.
 */
package unnamed

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.tangram.api.ConfigValueGetter
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.core.api.IPersonalConfigCore
import com.calverex.smart.personal.core.business.ParentAuthorizeInfo
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.thingtangramapi.TangramApiService
import java.io.IOException

class PersonalConfigImpl : IPersonalConfigCore {

  /**
   * Built on first access from the application context and then reused by every getter that reads
   * bundled defaults.
   */
  private val resourcesLazy: Lazy<Resources> = lazy { ServiceLocator.getApplication().resources }

  private val resources2: Resources
    get() = resourcesLazy.value

  // True when the logged-in user's domain has the region code "AY".
  private val isChinaRegion: Boolean
    get() {
      val domain = ThingHomeSdk.getUserInstance().user?.domain
      // The elvis operator binds before ==, so a missing domain or region code returns false
      // before any comparison.
      return "AY" == domain?.regionCode ?: return false
    }

  /**
   * Line Notify is offered only when the switch allows it and the user is outside that region; the
   * bundled boolean goes in as the switch's second argument.
   */
  override val isLineNotifySupported: Boolean
    get() = FeatureSwitch.getBoolean(
        "isSupportLineNotify",
        resources2.getBoolean(ConfigBools.isSupportLineNotify),
    ) && !isChinaRegion

  override val isOnlineCustomerServiceSupported: Boolean
    get() = FeatureSwitch.getBoolean(
        "is_online_customer_service_support",
        resources2.getBoolean(ConfigBools.isOnlineCustomerServiceSupport),
    )

  /**
   * Unlike getBoolean reads, getFlag reads pass false rather than a resource value.
   */
  override val isHomeManagerSupported: Boolean
    get() = FeatureSwitch.getFlag("is_support_home_manager", false)

  override val isScanSupported: Boolean
    get() = FeatureSwitch.getBoolean(
        "is_scan_support",
        resources2.getBoolean(ConfigBools.isScanSupport),
    )

  override val isOutdoorSupported: Boolean
    get() {
      val offlineStoreSupported: Boolean = FeatureSwitch.getBoolean(
          "is_support_outdoor_offline_store",
          resources2.getBoolean(ConfigBools.isSupportOutdoorOfflineStore),
      )
      val builtinMapSupported: Boolean = FeatureSwitch.getBoolean(
          "is_support_builtin_map",
          resources2.getBoolean(ConfigBools.isSupportBuiltinMap),
      )
      val outdoorSupported: Boolean = FeatureSwitch.getFlag("is_outdoor_support", false)
      // All three switches must be on; any single one off disables outdoor support.
      return offlineStoreSupported && builtinMapSupported && outdoorSupported
    }

  override val isThirdSdkEnabled: Boolean
    get() = FeatureSwitch.getBoolean(
        "is_third_sdk_enable",
        resources2.getBoolean(ConfigBools.isThirdSdkEnable),
    )

  override val lineNotifyClientId: String
    get() = FeatureSwitch.getString("lineNotifyClientID", "")

  override val lineNotifyCallbackUrl: String
    get() = FeatureSwitch.getString("lineNotifyCallbackURL", "")

  override val customerServiceHotline: String?
    get() {
      // In a China app only users with phone code "86" get a hotline, and other users get null
      // without the foreign-account check. In other apps any account that is not foreign gets it.
      if (ThingCommonUtil2.isChinaApp(ServiceLocator.getApplication())) {
        val user = PluginManager.service(IBaseUser::class.java)
        if ("86" == user?.phoneCode()) {
          return FeatureSwitch.getString(
              "customer_service_hotline",
              resources2.getString(ConfigStrings.customerServiceHotline),
          )
        }
      } else if (!ThingBaseSdk.isForeignAccount()) {
        return FeatureSwitch.getString(
            "customer_service_hotline",
            resources2.getString(ConfigStrings.customerServiceHotline),
        )
      }
      return null
    }

  override val lineBindStatus: BindSwitchState
    get() = when (FeatureSwitch.getString(
        "isBindedLine",
        ServiceLocator.getApplication().getString(ConfigStrings.bindStatusDefault),
    )) {
      "2" -> BindSwitchState.OPEN
      "3" -> BindSwitchState.CLOSE_AGAIN
      else -> BindSwitchState.CLOSE
    }

  override val wechatBindStatus: BindSwitchState
    get() = when (FeatureSwitch.getString(
        "isBindedWechat",
        ServiceLocator.getApplication().getString(ConfigStrings.bindStatusDefault),
    )) {
      "2" -> BindSwitchState.OPEN
      "3" -> BindSwitchState.CLOSE_AGAIN
      else -> BindSwitchState.CLOSE
    }

  override val portraitEditMode: PortraitEditMode
    get() = when (FeatureSwitch.getString(
        "portrait_edit_mode",
        ServiceLocator.getApplication().resources.getString(ConfigStrings.portraitEditMode),
    )) {
      "0" -> PortraitEditMode.TAKE_PHOTO
      "1" -> PortraitEditMode.DEFAULT_ICON
      else -> PortraitEditMode.DISABLE
    }

  override val isDataAnalysisChecked: Boolean
    get() = FeatureSwitch.getBoolean(
        "privacy_settings_data_analysis_checked",
        resources2.getBoolean(ConfigBools.privacySettingsDataAnalysisChecked),
    )

  override val isPersonalizedPushChecked: Boolean
    get() = FeatureSwitch.getBoolean(
        "privacy_settings_personalized_push_checked",
        resources2.getBoolean(ConfigBools.privacySettingsPersonalizedPushChecked),
    )

  // MFA only counts for accounts that have a password set.
  override val isPersonMfaOpen: Boolean
    get() {
      val extras: Map<String, Any>? = PluginManager.service(IThingUserAggregationPlugin::class.java)
          ?.userCoreManager?.user?.extras
      // toString makes a numeric 1 and a string "1" both count as a set password. The setting JSON
      // is parsed again on every read.
      if (extras != null && extras.containsKey("passwordSet")
          && extras["passwordSet"].toString() == "1" && extras.containsKey("setting")) {
        return try {
          val setting: JSONObject = JSON.parseObject(extras["setting"].toString())
          // A missing "mfa" object or "personOpen" key gives null, which is not 1, so the result
          // is false.
          setting.getJSONObject("mfa")?.getInteger("personOpen") == 1
        } catch (e: Exception) {
          // Malformed setting JSON is logged and read as MFA off rather than thrown to the caller.
          L.e("PersonalAccountCoreImpl", e.message)
          false
        }
      }
      return false
    }

  override val isAppMfaOpen: Boolean
    get() {
      val extras: Map<String, Any>? = PluginManager.service(IThingUserAggregationPlugin::class.java)
          ?.userCoreManager?.user?.extras
      if (extras != null && extras.containsKey("passwordSet")
          && extras["passwordSet"].toString() == "1" && extras.containsKey("setting")) {
        return try {
          val setting: JSONObject = JSON.parseObject(extras["setting"].toString())
          // Same rules as isPersonMfaOpen, but reads the "appOpen" key of the same "mfa" object.
          setting.getJSONObject("mfa")?.getInteger("appOpen") == 1
        } catch (e: Exception) {
          L.e("PersonalAccountCoreImpl", e.message)
          false
        }
      }
      return false
    }

  override val isHomeDeviceDiscoverOpen: Boolean
    get() = FeatureSwitch.getBoolean(
        "is_open_home_device_discover",
        resources2.getBoolean(ConfigBools.isOpenHomeDeviceDiscover),
    )

  override val isAboutUsShown: Boolean
    get() = FeatureSwitch.getFlag("is_show_about_us", false)

  override val isPersonInfoExportShown: Boolean
    get() = FeatureSwitch.getFlag("is_show_person_info_export", false)

  override val isOpenSourceNeeded: Boolean
    get() = FeatureSwitch.getFlag("need_open_source", false)

  // Succeeds with true only for a granted, unexpired authorization of verify type 2.
  override fun checkParentAuthorization(callback: IResultCallback<Boolean>) {
    PersonalBusiness().queryParentAuthorizeInfo(object : Business.ResultListener<ParentAuthorizeInfo> {
      override fun onFailure(
          bizResponse: BusinessResponse?,
          bizResult: ParentAuthorizeInfo?,
          apiName: String?,
      ) {
        // Error code and message are passed through as given and may be null when the response is
        // missing.
        callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
      }

      override fun onSuccess(
          bizResponse: BusinessResponse?,
          bizResult: ParentAuthorizeInfo?,
          apiName: String?,
      ) {
        if (bizResult != null && bizResult.authorizeResult == 1) {
          // expireTime is compared with the current epoch milliseconds. A granted result whose
          // expiry has already passed, or whose verifyType is not 2, still succeeds, but with
          // false.
          if (bizResult.expireTime > System.currentTimeMillis() && bizResult.verifyType == 2) {
            callback.onSuccess(true)
          } else {
            callback.onSuccess(false)
          }
        } else {
          callback.onSuccess(false)
        }
      }
    })
  }

  override val isPrivacyWithdrawEnabled: Boolean
    get() = FeatureSwitch.getBoolean(
        "is_privacy_withdraw_enable",
        resources2.getBoolean(ConfigBools.isPrivacyWithdrawEnable),
    )

  override val isChangeBindEnabled: Boolean
    get() {
      val service = ServiceLocator.findService(TangramApiService::class.java.name) as TangramApiService?
      var enabled = true
      if (service != null) {
        val getter: ConfigValueGetter? = service.path("LoginSDK:ChangeBindSwitch")
        if (getter != null) {
          // The second argument true is also used when the key is absent from the config.
          enabled = getter.valueBoolean("ChangeBindSwitch", true)
        }
      }
      return enabled
    }

  override val isChildPrivacyEnabled: Boolean
    get() = FeatureSwitch.getBoolean(
        "is_child_privacy_enable",
        resources2.getBoolean(ConfigBools.isChildPrivacyEnable),
    )

  override val isDeviceListShownInUserCenter: Boolean
    get() = FeatureSwitch.getFlag("is_usercenter_show_devicelist", false)

  override val isEuDataActPrivacyEnabled: Boolean
    get() = FeatureSwitch.getBoolean(
        "is_eu_data_act_privacy_enable",
        resources2.getBoolean(ConfigBools.isEuDataActPrivacyEnable),
    )

  override val isGestureSupported: Boolean
    get() = FeatureSwitch.getBoolean(
        "is_gesture_support",
        resources2.getBoolean(ConfigBools.isGestureSupport),
    )

  override val isAboutMenuFaqNeeded: Boolean
    get() = FeatureSwitch.getBoolean(
        "is_about_menu_faq_need",
        resources2.getBoolean(ConfigBools.isAboutMenuFaqNeed),
    )

  override val customManufactoryIntroUrl: String?
    get() {
      val app = ServiceLocator.getApplication()
      // Chinese locales read the "_link" switch and the Chinese asset; others read the "_link_en"
      // switch and the English asset. Both branches take the same resource string as the switch's
      // second argument.
      return when (ThingUtil.isZh(app)) {
        true -> {
          val linkUrl: String = FeatureSwitch.getString(
              "custom_manufactory_intro_link",
              resources2.getString(ConfigStrings.customManufactoryIntroLink),
          )
          val defaultUrl: String = "file:///android_asset/custom_manufactory_intro.html"
          // Null only when both the remote link is empty and the bundled asset is missing; the
          // asset is opened even when a link exists.
          when (assetExists(context = app, target = defaultUrl).not().and(TextUtils.isEmpty(linkUrl))) {
            true -> null
            false -> when (TextUtils.isEmpty(linkUrl)) {
              true -> defaultUrl
              false -> linkUrl
            }
          }
        }

        false -> {
          val linkUrl: String = FeatureSwitch.getString(
              "custom_manufactory_intro_link_en",
              resources2.getString(ConfigStrings.customManufactoryIntroLink),
          )
          val defaultUrl: String = "file:///android_asset/custom_manufactory_intro_en.html"
          when (assetExists(context = app, target = defaultUrl).not().and(TextUtils.isEmpty(linkUrl))) {
            true -> null
            false -> when (TextUtils.isEmpty(linkUrl)) {
              true -> defaultUrl
              false -> linkUrl
            }
          }
        }
      }
    }

  private fun assetExists(context: Context, target: String): Boolean {
    val assets: AssetManager = context.getAssets()
    try {
      assets.open(target.replace("file:///android_asset/", "")).close()
    } catch (e: IOException) {
      return false
    }
    return true
  }
}
