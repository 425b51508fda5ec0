/*
 * Decides whether the whole-house home is shown and in which form, and builds the matching home
 * fragment. It combines feature switches, stored preferences, gray-release group membership, the
 * current home type and payment state. isSupportWholeHouse keeps its answer per logged-in user in
 * three fields, and release only marks that answer stale; most other checks read the switches
 * again on every call. Gray-group membership forces several answers: whole-house and pro mode
 * become true, and the room tab becomes false. The room dialogs first pass an admin restriction
 * check, then wrap the caller's callback in an adapter and hand it to the family room-choose
 * service.
 */
package com.calverex.smart.wholehouse

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.common.BusinessHelper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.family.api.AbsFamilyRoomChooseService
import com.calverex.smart.family.api.RoomCheckCallback
import com.calverex.smart.family.api.RoomSelectCallback
import com.calverex.smart.home.adv.DiyHomeConfig
import com.calverex.smart.mix.cy.MixHomeAdvFragment
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.adminWithRestrictionCheck
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.bean.SearchConditionsFlags
import com.calverex.smart.home.adv.api.data.RoomDevicesDataManager
import com.calverex.smart.home.adv.api.interf.DevRoomCheckCallback
import com.calverex.smart.home.adv.api.interf.DevRoomSelectCallback
import com.calverex.smart.home.adv.api.interf.IWHCacheRepository
import com.calverex.smart.home.adv.api.interf.IWHCloudRepository
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback
import com.calverex.smart.home.adv.api.service.AbsSearchConditionUIService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.service.DeviceListStyle
import com.calverex.smart.home.adv.api.service.DiyWholeHouseMode
import com.calverex.smart.homepage.getBooleanRes
import com.calverex.smart.mix.home.MixHomeFragment
import com.calverex.smart.personalcenter.api.PersonalService
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.CameraSdkHolder
import unnamed.DiyGuideDialog
import unnamed.FeatureSwitch
import unnamed.GrayType
import unnamed.Router2
import unnamed.ServiceManager
import unnamed.WholeHouseCacheRepo
import unnamed.WholeHouseCloudRepo

/**
 * 整屋服务实现：首页 Fragment 创建、整屋模式判断、房间弹窗等。
 */
@ThingService
class WholeHouseService : AbsWholeHouseService() {

    /**
     * Cached result of isSupportWholeHouse, null until first computed. It is returned without
     * recomputing while mIsCacheValid is true, and also whenever no user is logged in.
     */
    private var mIsSupportWholeHouseCache: Boolean? = null
    /**
     * Set to true only after a full computation. It is cleared on a uid change, on the logged-out
     * path and by release, so the next isSupportWholeHouse call recomputes.
     */
    private var mIsCacheValid = false
    /**
     * Uid seen on the previous isSupportWholeHouse call, and a different uid makes the cache
     * stale. It starts empty, so the first call with a non-empty uid always forces a recompute.
     */
    private var mLastUid: String = ""

    /**
     * Resolved on first use and may be null. isSmartHome treats null as not a smart home.
     */
    private val familyService: AbsFamilyService? by lazy { serviceOf(AbsFamilyService::class) }
    /**
     * Used only by the gray-group check, where a null service means not in the group.
     */
    private val personalService: PersonalService? by lazy { serviceOf(PersonalService::class) }

    /**
     * 创建首页 Fragment（mixmode / advmode 根据场景动态切换）。
     */
    override fun createHomeFragment(): Fragment? {
        // Stays null when whole-house is unsupported, so callers get no fragment.
        var fragment: Fragment? = null
        if (isSupportWholeHouse()) {
            RoomDevicesDataManager.homeExists()
            // The mixed-home fragment wins whenever the gray group or the open-room-group switch
            // is on.
            fragment = if (isSupportMixHome()) MixHomeFragment.create() else MixHomeAdvFragment()
        }
        return fragment
    }

    /**
     * 是否支持整屋。
     * - true  => 支持整屋
     * - false => 不支持
     */
    override fun isSupportWholeHouse(): Boolean {
        // Gray-group membership bypasses the cache, the login state and every switch below.
        if (isGrayDiyHomeOpenRoomGroup()) {
            L.i(TAG, "isGrayDiyHomeOpenRoomGroup isSupportWholeHouse = true.")
            return true
        }

        val baseUser = PluginManager.service(IBaseUser::class.java)

        // When logged out, or when the user service is missing, any earlier answer is reused but
        // marked stale, so the first logged-in call recomputes even if the uid is unchanged. If
        // nothing was computed yet, the method falls through and computes.
        if ((baseUser == null || !baseUser.isLogin) && mIsSupportWholeHouseCache != null) {
            mIsCacheValid = false
            return mIsSupportWholeHouseCache!!
        }

        // A null uid is stored as an empty string.
        if (baseUser != null && mLastUid != baseUser.uid) {
            mLastUid = baseUser.uid ?: ""
            mIsCacheValid = false
        }
        L.i(TAG, "mLastUid=$mLastUid")

        if (mIsCacheValid && mIsSupportWholeHouseCache != null) {
            L.i(TAG, "isSupportWholeHouse: not null:switchoff=$mIsSupportWholeHouseCache")
            return mIsSupportWholeHouseCache!!
        }

        val isDiyHomeOpened = isDiyHomeOpened()
        L.i(TAG, "isSupportWholeHouse:ng: $isDiyHomeOpened")

        // With mode "0" or empty, support follows open_diyHome alone; any other mode also lets the
        // preferences force it off. For example, with open_diyHome true and mode "1", both
        // preferences true gives false, while only one true gives true.
        val diyHomeMode = getDiyHomeMode()
        if (diyHomeMode.isEmpty() || diyHomeMode == "0") {
            mIsSupportWholeHouseCache = isDiyHomeOpened
            L.i(TAG, "isSupportWholeHouse: diyHomeMode=0, mIsSupportWholeHouse=$mIsSupportWholeHouseCache")
        } else {
            // Counts as switched off only when both preferences are true.
            val isSwitchOff = PreferencesUtil.getBoolean(
                "home_diy_home_force_close",
                false,
            ) && PreferencesUtil.getBoolean(
                "home_diy_home_force_close_new",
                false,
            )

            mIsSupportWholeHouseCache = isDiyHomeOpened && !isSwitchOff
            L.i(
                TAG,
                "isSupportWholeHouse: switchoff=$isSwitchOff, mIsSupportWholeHouse=$mIsSupportWholeHouseCache",
            )
        }

        // Marks the cached value as valid for the current mLastUid.
        mIsCacheValid = true
        return mIsSupportWholeHouseCache!!
    }

    /**
     * 是否支持整屋卡片化到首页。
     */
    override fun isSupportWholeHouseAddCardHome(): Boolean {
        // Homes that follow the default config never get card-to-home, whatever the switch says.
        if (DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()) {
            return false
        }

        // Uses the remote switch value, with the bundled boolean resource as the fallback.
        val isSupport = FeatureSwitch.getBooleanValue(
            "home_adv_room_card_add_to_home",
            getBooleanRes(R.bool.home_adv_room_card_add_to_home),
        )
        L.i(TAG, "isSupportWholeHouseAddCardHome: $isSupport")
        return isSupport
    }

    /**
     * 当前是否支持设备直接添加到家。
     */
    override fun isSupportAddDeviceToHome(): Boolean {
        // Defaults to true when the preference was never set.
        return PreferencesUtil.getBoolean("diyHome_add_device_to_home", true)
    }

    /**
     * 获取支持整屋概念时的 CacheRepo。
     */
    override fun getCacheRepo(): IWHCacheRepository {
        // Returns the companion's lazy singleton, so every service instance shares the same
        // repository.
        return cacheRepo
    }

    /**
     * 获取支持云侧整屋概念时的 CloudRepo。
     */
    override fun getCloudRepo(): IWHCloudRepository {
        return cloudRepo
    }

    /**
     * 是否支持整屋房间级。
     */
    override fun isSupportRoomTabPage(): Boolean {
        // Gray-group members get the mixed home without a room tab, even though
        // isSupportWholeHouse returns true for them.
        if (isGrayDiyHomeOpenRoomGroup()) {
            L.i(TAG, "isSupportRoomTabPage isSupportMixHome. don't show room tab")
            return false
        }

        if (!BusinessHelper.isSupportRoom()) {
            return false
        }

        if (!isSupportWholeHouse()) {
            L.i(TAG, "isSupportRoomTabPage not supportWholeHouse")
            return false
        }

        // Outside pro mode, the tab is allowed only when the is_default_nopro_has_roomtab switch
        // is on.
        if (!isWholeHouseProMode()) {
            if (!(isSupportWholeHouse() && FeatureSwitch.getBooleanValue(
                    "is_default_nopro_has_roomtab",
                    false,
                ))
            ) {
                return false
            }
        }

        // The user preference has the final say and defaults to true.
        return PreferencesUtil.getBoolean("diyHome_room_page", true)
    }

    /**
     * 是否支持混合模式。
     */
    override fun isSupportMixHome(): Boolean {
        // Either gray-group membership or the open-room-group switch turns on mixed home.
        return isGrayDiyHomeOpenRoomGroup() || isDiyHomeOpenRoom()
    }

    /**
     * 是否支持整屋及房间首页的快捷灯入口。
     */
    override fun isSupportRoomLightShortcut(): Boolean {
        return PreferencesUtil.getBoolean("diyHome_room_light_shortcut", true)
    }

    /**
     * 是否为整屋 Pro 模式。
     */
    override fun isWholeHouseProMode(): Boolean {
        // Gray-group members are always treated as pro.
        if (isGrayDiyHomeOpenRoomGroup()) {
            L.i(TAG, "isGrayDiyHomeOpenRoomGroup isWholeHouseProMode:true")
            return true
        }

        // Homes whose type is 1 are always pro.
        if (isSmartHome()) {
            L.i(TAG, "isSmartHome isWholeHouseProMode:true")
            return true
        }

        var isDiyHomeProMode = FeatureSwitch.getString("isDiyHomeProMode", "")
        val isDiyHomeOpened = isDiyHomeOpened()
        val diyHomeMode = getDiyHomeMode()

        // An empty pro switch defaults to "1" when whole-house is open and the mode is not "2"; in
        // mode "2", pro depends on payment instead. For example, an empty switch, open true and
        // mode "1" gives pro, while mode "2" unpaid gives not pro.
        if (isDiyHomeProMode.isEmpty() && isDiyHomeOpened && diyHomeMode != "2") {
            isDiyHomeProMode = "1"
        }

        return isDiyHomeProMode == "1" ||
            (diyHomeMode == "2" && CameraSdkHolder.payment.hasPaidToC())
    }

    /**
     * 获取整屋模式类型。
     */
    override fun getDiyWholeHouseMode(): DiyWholeHouseMode {
        val isDiyHomeOpened = isDiyHomeOpened()
        val diyHomeMode = getDiyHomeMode()
        var isDiyHomeProMode = FeatureSwitch.getString("isDiyHomeProMode", "")

        // NO_SUPPORT is decided before any mode or pro combination is looked at.
        if (!isDiyHomeOpened) {
            return DiyWholeHouseMode.NO_SUPPORT
        }
        // Same defaulting rule as isWholeHouseProMode, but without its gray-group and smart-home
        // shortcuts.
        if (isDiyHomeProMode.isEmpty() && isDiyHomeOpened && diyHomeMode != "2") {
            isDiyHomeProMode = "1"
        }

        // Mode "1" with an empty pro switch defaults to "1" and gives CAN_CLOSE_HAS_PRO. Mode "2"
        // with pro "0" and unpaid gives CAN_CLOSE_NO_PRO_CAN_PAY. Mode "0" with pro "x" falls to
        // NO_CLOSE_NO_PRO.
        return when {
            diyHomeMode == "0" && isDiyHomeProMode == "1" -> DiyWholeHouseMode.NO_CLOSE_HAS_PRO
            diyHomeMode == "1" && isDiyHomeProMode == "1" -> DiyWholeHouseMode.CAN_CLOSE_HAS_PRO
            diyHomeMode == "0" && isDiyHomeProMode == "0" -> DiyWholeHouseMode.NO_CLOSE_NO_PRO
            diyHomeMode == "1" && isDiyHomeProMode == "0" -> DiyWholeHouseMode.CAN_CLOSE_NO_PRO
            // In mode "2", payment decides between full pro and the offer to pay.
            diyHomeMode == "2" && isDiyHomeProMode != "1" -> {
                if (CameraSdkHolder.payment.hasPaidToC()) {
                    DiyWholeHouseMode.CAN_CLOSE_HAS_PRO
                } else {
                    DiyWholeHouseMode.CAN_CLOSE_NO_PRO_CAN_PAY
                }
            }

            else -> DiyWholeHouseMode.NO_CLOSE_NO_PRO
        }
    }

    /**
     * 去升级，跳转到购买页
     */
    override fun goToPayProMode(activity: Context) {
        // The purchase URL comes from the payment holder and is opened with the caller's context.
        val url = CameraSdkHolder.payment.getProModeUrl()
        logHome("goToPayProMode:$url")
        Router2.open(activity, url)
    }

    /**
     * 是否是付费用户
     */
    override fun hasPaidToC(): Boolean {
        // Payment counts only in mode "2"; in any other mode this is false even when payment
        // reports paid.
        return getDiyHomeMode() == "2" && CameraSdkHolder.payment.hasPaidToC()
    }

    override fun isCurrentHomeFollowDefaultDiyHome(): Boolean {
        return DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()
    }

    override fun isFollowDiyHomeDefault(gid: Long): Boolean {
        return DiyHomeConfig.isFollowDefaultDiyHomeConfig(gid)
    }

    override fun showDiyHomeGuideDialog(activity: Context) {
        DiyGuideDialog.Builder(activity).create().show()
    }

    /**
     * 整屋房间卡片样式
     */
    override fun getRoomDeviceStyle(): DeviceListStyle {
        // The stored int is 0 for grid and 1 for list; any other value is logged and treated as
        // grid.
        val type = PreferencesUtil.getInt("room_device_style", 0)
        return when (type) {
            0 -> DeviceListStyle.GRID
            1 -> DeviceListStyle.LIST
            else -> {
                L.w(TAG, "getRoomDeviceStyle: unknown style:$type, use default GRID")
                DeviceListStyle.GRID
            }
        }
    }

    /**
     * 设置整屋房间卡片样式，持久化到 SP。
     */
    override fun setRoomDeviceStyle(deviceListStyle: DeviceListStyle) {
        // Uses the same int codes that getRoomDeviceStyle reads back, so a saved style
        // round-trips.
        val type = when (deviceListStyle) {
            DeviceListStyle.GRID -> 0
            DeviceListStyle.LIST -> 1
        }
        PreferencesUtil.set("room_device_style", type)
        L.i(TAG, "setRoomDeviceStyle: $deviceListStyle, style=$type")
    }

    /**
     * 统一调用选房间弹窗（多选），弹窗自行实现与展示
     *
     * @param defaultRoomIds 默认选中的房间 id
     */
    override fun showChooseRoomDialog(
        activity: FragmentActivity,
        defaultRoomIds: List<Long>?,
        callback: DevRoomCheckCallback,
    ) {
        // The dialog is launched only inside adminWithRestrictionCheck's block, so that check
        // decides whether it opens.
        adminWithRestrictionCheck(activity) {
            launchRoomCheckDialog(activity, defaultRoomIds, callback)
        }
    }

    /**
     * 展示房间选择弹窗
     *
     * @param mustChoose 是否必须要选房间
     * @param defaultRoomId 默认选中的房间 id
     */
    override fun showChooseRoomDialog(
        activity: FragmentActivity,
        mustChoose: Boolean?,
        defaultRoomId: Long?,
        callback: DevRoomSelectCallback,
    ) {
        // Same gating as the multi-select dialog.
        adminWithRestrictionCheck(activity) {
            launchRoomSelectDialog(activity, mustChoose, defaultRoomId, callback)
        }
    }

    /**
     * 显示设备选品弹窗
     */
    override fun showSearchConditionDialog(
        activity: FragmentActivity,
        homeId: Long,
        @SearchConditionsFlags searchConfig: Int,
        selectConditionsBean: DeviceSearchConditionsBean?,
        callback: SearchConditionCallback,
    ) {
        // If no search-condition UI service is registered, nothing is shown and the callback is
        // never called.
        serviceOf(AbsSearchConditionUIService::class)
            ?.showSearchConditionDialog(activity, homeId, searchConfig, selectConditionsBean, callback)
    }

    override fun release() {
        // Only marks the cache stale; the value and the uid are kept, and the next logged-in call
        // recomputes.
        mIsCacheValid = false
    }

    override fun isDiyHomeOpenRoom(): Boolean {
        // Read fresh on every call, false by default.
        val effecting = FeatureSwitch.getBooleanValue("diyHome_open_room_group", false)
        L.i(TAG, "isDiyHomeOpenRoomGroup: $effecting")
        return effecting
    }

    private fun isDiyHomeOpened(): Boolean {
        return FeatureSwitch.getBoolean("open_diyHome", false)
    }

    private fun getDiyHomeMode(): String {
        // Empty when unset, and isSupportWholeHouse treats empty the same as "0".
        return FeatureSwitch.getString("diyHomeMode", "")
    }

    /**
     * 是否是智能家庭
     */
    private fun isSmartHome(): Boolean {
        var isSmartHome = false
        if (familyService != null) {
            // Reads the type of the current home, using id 0 when there is none; only type 1
            // counts as a smart home.
            val i = familyService!!.getHomeType(familyService?.getCurrentHomeId() ?: 0L)
            if (i != null && i == 1) {
                isSmartHome = true
            }
        }
        return isSmartHome
    }

    /**
     * 是否是灰度命中混合家庭分组
     */
    override fun isGrayDiyHomeOpenRoomGroup(): Boolean {
        // The switch string is compared with GrayType values: NO_GRAY gives false, GOAL_GRAY uses
        // the personal service's flag, and ALL_GRAY gives true. Any other value stays false.
        var isSupport: Boolean? = false
        val defaultGrayType = GrayType.NO_GRAY.getType()
        val diyHomeOpenRoomGroupGrayType =
            FeatureSwitch.getStringValue("diyHome_open_room_group_graytype", defaultGrayType)
        L.i(TAG, "isSupportMixHome diyHomeOpenRoomGroupGrayType: $diyHomeOpenRoomGroupGrayType")
        if (diyHomeOpenRoomGroupGrayType == defaultGrayType) {
            isSupport = false
        } else if (diyHomeOpenRoomGroupGrayType == GrayType.GOAL_GRAY.getType()) {
            // A missing personal service counts as not in gray.
            isSupport = if (personalService != null) personalService!!.isHomeDeviceManageGray() else false
            L.i(TAG, "isHomeDeviceManageGray: $isSupport")
        } else if (diyHomeOpenRoomGroupGrayType == GrayType.ALL_GRAY.getType()) {
            isSupport = true
        }
        L.i(TAG, "isGrayDiyHomeOpenRoomGroup: $isSupport")
        return isSupport!!
    }

    companion object {

        /**
         * Created on first access and shared by every instance, because they live in the
         * companion.
         */
        private val cacheRepo: WholeHouseCacheRepo by lazy { createCacheRepo() }
        private val cloudRepo: WholeHouseCloudRepo by lazy { createCloudRepo() }

        private fun createCacheRepo(): WholeHouseCacheRepo {
            return WholeHouseCacheRepo()
        }

        private fun createCloudRepo(): WholeHouseCloudRepo {
            return WholeHouseCloudRepo()
        }

        private const val TAG = "WholeHouseService"

        /**
         * The adapter bridges the caller's callback to the family service's callback type,
         * forwarding the selected ids.
         */
        private fun launchRoomCheckDialog(
            activity: FragmentActivity,
            defaultRoomIds: List<Long>?,
            callback: DevRoomCheckCallback,
        ) {
            val roomCheckCallback: RoomCheckCallback = RoomCheckCallbackAdapter(callback)
            // The room-choose service is looked up by class name through the service manager each
            // time a dialog opens.
            val familyRoomChooseService =
                ServiceManager.getInstance().getService(AbsFamilyRoomChooseService::class.java.name) as AbsFamilyRoomChooseService
            familyRoomChooseService.showRoomCheckDialog(activity, defaultRoomIds, roomCheckCallback)
        }

        private fun launchRoomSelectDialog(
            activity: FragmentActivity,
            mustChoose: Boolean?,
            defaultRoomId: Long?,
            callback: DevRoomSelectCallback,
        ) {
            // mustChoose and defaultRoomId are passed on unchanged, nulls included.
            val roomSelectCallback: RoomSelectCallback = RoomSelectCallbackAdapter(callback)
            val familyRoomChooseService =
                ServiceManager.getInstance().getService(AbsFamilyRoomChooseService::class.java.name) as AbsFamilyRoomChooseService
            familyRoomChooseService.showRoomSelectDialog(activity, mustChoose, defaultRoomId, roomSelectCallback)
        }
    }
}
