/*
 * Turns a home card into a panel device bean and binds it to a small card view that shows and
 * toggles one boolean data point of the underlying device. resolvePanelDevice builds the bean,
 * fillLiveState can copy the current point value into it, and bind fills the views and wires the
 * switch. The switch reads the live value from the device proxy itself rather than from the bean.
 * Device state always comes from the repo service proxy, and commands go out through the SDK
 * device instance.
 */
package com.calverex.smart.home.adv.card

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.PanelDeviceBean
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.image.loadHomeAdvDeviceIcon
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.widget.SmallCard
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.homepage.repo.api.AbsHomeRepoService
import com.calverex.smart.homepage.repo.api.IHomeDeviceCoreProxy
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.widget.ThingTextView
import org.json.JSONObject
import unnamed.CardViewRegistry
import unnamed.ColorRes2
import unnamed.setIconfontCode

object PanelDeviceSwitchBinder {

    private const val ICONFONT_STYLE = "default_iconfont"
    private const val ICON_SWITCH_ON = "home_card_switch_on_IC5_M3"
    private const val ICON_SWITCH_OFF = "home_card_switch_off_IC5_N6"

    /**
     * Returns null for any card that is not type 21. An existing panelDeviceInfo is returned as
     * that same object after a blank name or icon is filled in, so the card's own info is changed
     * in place.
     */
    fun resolvePanelDevice(card: HomeCardData?): PanelDeviceBean? {
        // 21：面板设备卡片
        if (card == null || card.getCardType() != 21) return null
        // 优先使用 cardInfo.panelDeviceInfo；没有时从 cardContentId（"<设备ID>_<dpId>"）解析。
        val displayName = card.getContentName()?.takeIf { it.isNotBlank() }
            ?: card.getCardName()?.takeIf { it.isNotBlank() }
        card.getCardInfo()?.getPanelDeviceInfo()?.let { info ->
            if (info.getName().isNullOrBlank()) {
                // The name falls back from the content name to the card name and then to the raw
                // content id.
                info.setName(displayName ?: card.getCardContentId())
            }
            if (info.getIcon().isNullOrBlank()) {
                info.setIcon(card.getIcon())
            }
            return info
        }
        val cardContentId = card.getCardContentId() ?: return null
        val lastUnderscore = cardContentId.lastIndexOf("_")
        // Both halves must be non-empty. For example, "abc_3" gives real device "abc" and point 3,
        // while "_3" (underscore at index 0) and "abc_" (underscore at the last index) return
        // null.
        if (lastUnderscore <= 0 || lastUnderscore >= cardContentId.length - 1) return null
        val dpIdStr = cardContentId.substring(lastUnderscore + 1)
        // A non-numeric suffix such as "abc_x" also yields null.
        val dpId = dpIdStr.toIntOrNull() ?: return null
        return PanelDeviceBean().apply {
            // The panel device id keeps the full content id, suffix included, while the real
            // device id drops it.
            setPanelDeviceId(cardContentId)
            setRealDeviceId(cardContentId.substring(0, lastUnderscore))
            setDpId(dpId)
            setName(displayName ?: cardContentId)
            setIcon(card.getIcon())
            setRoomId("")
        }
    }

    /**
     * Leaves switchOn untouched when no proxy or device is found. A missing or non-Boolean point
     * value counts as off.
     */
    fun fillLiveState(bean: PanelDeviceBean) {
        val deviceBean = getDeviceCoreProxy()
            ?.getDeviceBean(bean.getRealDeviceId()) ?: return
        bean.setSwitchOn(deviceBean.dps?.get(bean.getDpId().toString()) as? Boolean ?: false)
    }

    fun bind(
        context: Context,
        describer: CardViewRegistry,
        rootView: View,
        bean: PanelDeviceBean
    ) {
        // 面板设备卡片只显示图标、名称、房间和开关，其余区域隐藏。
        describer.iconView()?.let { icon ->
            icon.loadHomeAdvDeviceIcon(bean.getIcon(), R.drawable.homepage_dev_default_icon)
        }
        describer.nameView()?.let { nameView ->
            nameView.text = bean.getName()
        }
        // The room name wins when it is non-empty; otherwise the room id is shown as is.
        val roomDisplay: CharSequence? = bean.getRoomName()?.takeIf { it.isNotEmpty() }
            ?: bean.getRoomId()
        describer.roomView()?.let { roomView ->
            roomView.text = roomDisplay
        }
        describer.suffixView()?.let { it.visibility = View.GONE }
        describer.statusView()?.let { statusView ->
            statusView.text = null
        }
        rootView.findViewById<View>(R.id.nameTrailingIcon)?.visibility = View.GONE
        rootView.findViewById<View>(R.id.titleRightIcon)?.visibility = View.GONE

        // The status text and divider only change when the root view is a SmallCard. Otherwise
        // uiConfig is null and those calls do nothing.
        val container = rootView as? SmallCard
        val uiConfig = container?.getUiConfig()
        val deviceBean = getDeviceCoreProxy()?.getDeviceBean(bean.getRealDeviceId())
        val online = bean.isOnline()

        val toggleView = describer.toggleView()
        val switchView = describer.switchView()
        val volumeSeekBarContainer = describer.volumeSeekBarContainer()

        // Offline cards return here, before any click listener is attached, and show the offline
        // text in place of the switch.
        if (!online) {
            switchView?.visibility = View.GONE
            volumeSeekBarContainer?.visibility = View.GONE
            toggleView?.visibility = View.GONE

            uiConfig?.setStatusViewText(context.getString(R.string.devicelist_offline_remind))
            uiConfig?.setStatusViewTextColor(ThingTheme.B3().n3)
            uiConfig?.setStatusViewVisible(View.VISIBLE)
            // 只有房间名非空时才显示分隔线。
            uiConfig?.setDivideViewVisible(
                if (roomDisplay.isNullOrEmpty()) View.GONE else View.VISIBLE
            )
            return
        }

        toggleView?.visibility = View.GONE
        uiConfig?.setStatusViewVisible(View.GONE)
        uiConfig?.setDivideViewVisible(View.GONE)

        // The initial icon state comes from the device proxy, not from the bean's switchOn field.
        val isOn = deviceBean?.dps?.get(bean.getDpId().toString()) as? Boolean ?: false
        updateSwitchIcon(switchView, isOn, context)

        switchView?.visibility = View.VISIBLE
        volumeSeekBarContainer?.visibility = View.GONE

        switchView?.setOnClickListener {
            // 点击时重新读取设备当前的 DP 状态再取反下发。
            val targetOn = !(getDeviceCoreProxy()?.getDeviceBean(bean.getRealDeviceId())
                ?.dps?.get(bean.getDpId().toString()) as? Boolean ?: false)
            // The command is a one-key JSON object; turning point 3 on sends {"3":true}.
            val dpCommand = JSONObject().put(bean.getDpId().toString(), targetOn).toString()
            ThingHomeSdk.newDeviceInstance(bean.getRealDeviceId())?.publishDps(
                dpCommand,
                object : IResultCallback {
                    override fun onSuccess() {
                        // The icon only changes after the SDK reports success. On error it keeps
                        // its previous state and the failure is only logged.
                        updateSwitchIcon(switchView, targetOn, context)
                    }

                    override fun onError(code: String?, error: String?) {
                        logHome("PanelDevice publishDps fail: $code / $error")
                    }
                }
            )
        }
    }

    /**
     * A null switchView makes this a no-op. The icon and its color always switch together.
     */
    private fun updateSwitchIcon(switchView: ThingTextView?, on: Boolean, context: Context) {
        if (on) {
            switchView?.setIconfontCode(ICONFONT_STYLE, ICON_SWITCH_ON)
            switchView?.setTextColor(ContextCompat.getColor(context, ColorRes2.switchOnColor))
        } else {
            switchView?.setIconfontCode(ICONFONT_STYLE, ICON_SWITCH_OFF)
            switchView?.setTextColor(ContextCompat.getColor(context, ColorRes2.switchOffColor))
        }
    }

    private fun getDeviceCoreProxy(): IHomeDeviceCoreProxy? {
        // Returns null when the repo service is not available, and every caller treats that as no
        // device.
        return serviceOf(AbsHomeRepoService::class)?.getDeviceCoreProxy()
    }
}
