/*
 * Turns raw Wi-Fi scan results into ordered, grouped rows for a selection pop-up. buildWifiItems
 * sorts the scan beans with a chain of comparators and converts them to WifiItem objects. It then
 * places the non-5GHz networks ahead of the 5GHz networks and flags the first and last item of
 * each group. buildPopList takes that output and builds display rows with background shapes, plus
 * a map from caseId to item. The comparators share no state except the password map, which is
 * computed once per call.
 */
package unnamed

import android.content.Context
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.bean.PopListBuildResult
import com.calverex.smart.activator.ui.kit.bean.PopListItem
import com.calverex.smart.activator.ui.kit.bean.WifiPopItem
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil

object WifiPopListBuilder {

    /**
     * Returns the 2.4GHz group followed by the 5GHz group. A null or empty input yields a single
     * placeholder item instead, so the result is never empty.
     */
    fun buildWifiItems(
        context: Context,
        originList: List<WifiScanBean>?
    ): List<WifiPopItem.WifiItem> {
        val resultList = mutableListOf<WifiPopItem.WifiItem>()

        if (originList != null && originList.isNotEmpty()) {
            val list2Pure = mutableListOf<WifiPopItem.WifiItem>()
            val list5 = mutableListOf<WifiPopItem.WifiItem>()

            // 与该 SSID 相同的扫描结果排序时置顶
            val currentSsid = Wifi.getCurrentSsid()

            // 预先记录每个 SSID 是否保存过密码
            val savedPasswordMap = originList.asSequence()
                .mapNotNull { it.ssid?.trim() }
                .filter { it.isNotEmpty() }
                .distinct()
                .associateWith {
                    // Computed once per distinct trimmed SSID, so comparisons do map lookups
                    // instead of a storage read on every compare.
                    ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + it, "").isNotEmpty()
                }

            // 依次按：是否为该 SSID、是否保存过密码、信号强度 排序
            val comparator = SignalStrengthComparator(
                SavedPasswordComparator(
                    CurrentSsidFirstComparator(currentSsid),
                    savedPasswordMap
                )
            )

            // Items are split into groups during this pass over the sorted list, so each group
            // keeps the comparator order.
            originList.sortedWith(comparator).forEach { wifiBean ->
                val wifiItem = WifiPopItem.WifiItem(
                    ssid = wifiBean.ssid,
                    isNeedPwd = wifiBean.isNeedPwd,
                    wifiType = wifiBean.isWifiType(),
                    signingLevel = wifiBean.signalStrengthLevel
                )
                // isWifiType == 2 表示 5GHz，1 表示 2.4GHz
                if (wifiBean.isWifiType() == 2) {
                    list5.add(wifiItem)
                } else {
                    // Every wifiType other than 2, including values outside 1 and 2, goes into the
                    // first group.
                    list2Pure.add(wifiItem)
                }
            }

            AppLogger.log("2.4g list = $list2Pure")
            AppLogger.log("5g list = $list5")

            // 标记每组的首项和末项
            if (list2Pure.isNotEmpty()) {
                // A group with a single item gets both flags.
                list2Pure.first().isFirst = true
                list2Pure.last().isBottom = true
                resultList.addAll(list2Pure)
            }
            if (list5.isNotEmpty()) {
                list5.first().isFirst = true
                list5.last().isBottom = true
                resultList.addAll(list5)
            }
        } else {
            // 扫描无结果的占位状态
            resultList.add(
                WifiPopItem.WifiItem(true, true, true, "no wifi", true, 2, 4)
            )
        }
        AppLogger.log("resultList = $resultList")
        return resultList
    }

    private class CurrentSsidFirstComparator(private val currentSsid: String) :
        Comparator<WifiScanBean> {
        override fun compare(o1: WifiScanBean, o2: WifiScanBean): Int {
            // Booleans order false before true, so the arguments are swapped. If only o1 matches,
            // false.compareTo(true) is -1 and o1 sorts first. The raw SSID is compared here, not
            // the trimmed one.
            return (o2.ssid == currentSsid).compareTo(o1.ssid == currentSsid)
        }
    }

    private class SavedPasswordComparator(
        private val next: Comparator<WifiScanBean>,
        private val passwordMap: Map<String, Boolean>
    ) : Comparator<WifiScanBean> {
        override fun compare(o1: WifiScanBean, o2: WifiScanBean): Int {
            val result = next.compare(o1, o2)
            if (result != 0) return result

            // 从预先生成的映射中获取是否保存过密码
            val hasPwd1 = passwordMap[o1.ssid?.trim() ?: ""] == true
            // Null or blank SSIDs are never keys in the map, so they count as having no saved
            // password.
            val hasPwd2 = passwordMap[o2.ssid?.trim() ?: ""] == true
            return hasPwd2.compareTo(hasPwd1)
        }
    }

    private class SignalStrengthComparator(private val next: Comparator<WifiScanBean>) :
        Comparator<WifiScanBean> {
        override fun compare(o1: WifiScanBean, o2: WifiScanBean): Int {
            val result = next.compare(o1, o2)
            // Reversed like the others: levels 4 and 2 give 2.compareTo(4) = -1, which puts the
            // stronger signal first.
            return if (result != 0) result else o2.signalStrengthLevel.compareTo(o1.signalStrengthLevel)
        }
    }

    fun buildPopList(
        wifiItems: List<WifiPopItem.WifiItem>,
        show5GOnly: Boolean,
        showExpand5GEntry: Boolean,
        showSystemEntry: Boolean
    ): PopListBuildResult<WifiPopItem.WifiItem> {
        val listItems = mutableListOf<PopListItem>()
        val wifiItemMap = mutableMapOf<String, WifiPopItem.WifiItem>()

        val has5GWifi = wifiItems.any { it.wifiType == 2 }
        // The expand entry is shown only when 5GHz networks exist and are being left out of the
        // list.
        val showExpand5GButton = !show5GOnly && showExpand5GEntry && has5GWifi

        // With show5GOnly set, every item is shown with the non-5GHz ones first; otherwise 5GHz
        // items are dropped.
        val displayItems = when {
            show5GOnly -> {
                val notFive = wifiItems.filter { it.wifiType != 2 }
                val isFive = wifiItems.filter { it.wifiType == 2 }
                notFive + isFive
            }

            else -> wifiItems.filter { it.wifiType != 2 }
        }

        // 添加 WiFi 列表项
        displayItems.forEachIndexed { index, wifiItem ->
            val caseId = "wifi_${wifiItem.ssid}_${wifiItem.wifiType}_${index}"
            // Including the index in the caseId keeps keys distinct when an SSID repeats, so no
            // map entry is overwritten.
            wifiItemMap[caseId] = wifiItem

            // Shapes the rows as one card. Three items with no expand entry get top, mid and
            // bottom. With the expand entry, the last Wi-Fi row stays mid because that entry takes
            // the bottom shape. A lone item with no entry gets the fully rounded shape.
            val background = when {
                displayItems.size == 1 && !showExpand5GButton -> R.drawable.pop_list_item_all_bg
                index == 0 -> R.drawable.pop_list_item_top_bg
                !showExpand5GButton && index == displayItems.lastIndex -> R.drawable.pop_list_item_bottom_bg
                else -> R.drawable.pop_list_item_mid_bg
            }
            val wifiTypeText = when (wifiItem.wifiType) {
                1 -> "2.4GHz"
                2 -> "5GHz"
                else -> "2.4GHz & 5GHz"
            }
            listItems.add(
                PopListItem.PrimarySecondary(
                    id = caseId,
                    title = wifiItem.ssid,
                    subtitle = wifiTypeText,
                    backgroundRes = background
                )
            )
        }

        // 添加展开 5G 的入口
        if (showExpand5GButton) {
            // If every item was 5GHz, the list above is empty and this row appears alone with a
            // bottom shape.
            listItems.add(
                PopListItem.TitleOnly(
                    id = "expand_5g",
                    title = ResourceUtils.getString(StringResources2.app_module_wifi_not_listed),
                    backgroundRes = R.drawable.pop_list_item_bottom_bg
                )
            )
        }

        // 添加系统Wi-Fi设置入口
        if (showSystemEntry) {
            // Uses the fully rounded shape, so it appears as a separate card after the list.
            listItems.add(
                PopListItem.TitleArrow(
                    id = "system_setting",
                    title = ResourceUtils.getString(StringResources2.system_wifi_setting),
                    backgroundRes = R.drawable.pop_list_item_all_bg
                )
            )
        }

        // Only Wi-Fi rows are placed in itemMap; the expand and system rows have fixed caseIds and
        // no map entry.
        return PopListBuildResult(
            uiItems = listItems,
            idToData = wifiItemMap
        )
    }
}
