/*
 * Decides how scanned devices enter activation. Single-device and start-all requests filter the
 * list from listView.t2() and split it into 4G-first, Wi-Fi-dependent and plug-and-play groups.
 * The chosen devices are passed to listView.m2, then either started directly or held behind an
 * SSID-list or search-list prompt when Wi-Fi info is missing. pendingBean holds a single device
 * waiting on that prompt, and allStarting marks a start-all run that checkAddibleDevices ends.
 * Devices needing 4G first always skip the Wi-Fi checks.
 */
package unnamed

import android.content.Context
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.utils.isSupport4GActive
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView

class SearchResultListPresenter {
    /**
     * Written only through setFirstSuccess.
     */
    private var dialogShown = false
    /**
     * Set by startActiveDevice when one device waits on the search-list prompt; startAllDevices
     * clears it before a batch prompt.
     */
    private var pendingBean: ThingDisplayActiveBean? = null
    /**
     * Turned on by startAllDevices and off only by checkAddibleDevices once no addible or
     * activating device remains.
     */
    private var allStarting = false
    private val context: Context
    private val listView: ISearchDeviceListView
    private val logPrefix: String
    private val moreInfoFlow: ObservableData<SuccessDeviceMoreInfoBean>

    fun setFirstSuccess(isFirstSuccess: Boolean) {
        logInfo("setFirstSuccess:$isFirstSuccess")
        dialogShown = isFirstSuccess
    }

    /**
     * A device supporting both MULT_MODE and MULT_BLE still appears once, since filtering never
     * duplicates entries.
     */
    fun getMultiModeOrBleDevices(): List<ThingDisplayActiveBean> {
        return listView.t2()
            .filter { it.isActivatable }
            .filter { it.isSupport(ActiveMode.MULT_MODE) || it.isSupport(ActiveMode.MULT_BLE) }
    }

    fun getMultiModeDevices(): List<ThingDisplayActiveBean> {
        return listView.t2()
            .filter { it.isActivatable }
            .filter { it.isMultiModeDevice }
    }

    /**
     * Returns the same held instance on every call, so all callers observe one shared stream.
     */
    fun getSuccessDeviceInfos(): ObservableData<SuccessDeviceMoreInfoBean> {
        return moreInfoFlow
    }

    fun startActiveDevice(bean: ThingDisplayActiveBean) {
        logDebug(
            "startActiveByDevice name=" + bean.deviceName + " uniqueId=" + bean.uniqueId + " support4G=" +
                isSupport4GActive(bean.scanDeviceBean) + " should4GFirst=" + bean.needs4GActive() +
                " fallbackNeedWifi=" + bean.isFallbackNeedWifi() + " hasWifiInfo=" + hasWifiInfo() +
                " isClickSkip=" + listView.B()
        )
        // 4G-first devices are flagged, queued and started at once, so the Wi-Fi checks never
        // apply to them even if they also need Wi-Fi.
        if (bean.needs4GActive()) {
            bean.set4GFirstActivating(true)
            logDebug(logPrefix + " startActiveByDevice use4GFirst uniqueId=" + bean.uniqueId)
            listView.m2(listOf(bean))
            startActiveDevice3(bean)
            return
        }
        if (bean.isNeedWifiDevice && !hasWifiInfo()) {
            // A MULT_MODE device may skip the prompt only when listView.B() is true and it has no
            // Wi-Fi fallback.
            if (bean.isSupport(ActiveMode.MULT_MODE) && listView.B() && !bean.isFallbackNeedWifi()) {
                listView.m2(listOf(bean))
            } else {
                // Parsed as (no other device activating and none waiting) or
                // shouldShowWifiPrompt(bean). For example, while another device is activating, the
                // prompt shows only if shouldShowWifiPrompt returns true.
                if (!isOtherDeviceActivating() && !isOtherDeviceWaiting() || shouldShowWifiPrompt(bean)) {
                    val queryState = shouldPromptWifi(bean)
                    logDebug("startActiveByDevice ssidList queryState: $queryState ")
                    if (queryState) {
                        showSsidList(bean)
                    } else {
                        pendingBean = bean
                        listView.m2(listOf(bean))
                        showSearchList(
                            bean.isSupport(ActiveMode.MULT_MODE) && !bean.isFallbackNeedWifi(),
                            bean.scanDeviceBean.isSupport5G
                        )
                    }
                    // Both prompt paths return without starting activation, and only the
                    // search-list path queues the device through m2.
                    return
                }
                listView.m2(listOf(bean))
                // Another device is still activating, so the 4G fallback has to wait
                if (bean.isFallbackNeedWifi()) {
                    logDebug(logPrefix + " retryWaiting4G: other device active, 4G fallback waits uniqueId=" + bean.uniqueId)
                    return
                }
            }
        } else {
            listView.m2(listOf(bean))
        }
        // Reached for devices needing no Wi-Fi, for those with known Wi-Fi info, and for the
        // plug-and-play and waiting paths that are not fallback.
        startActiveDevice3(bean)
    }

    fun startAllDevices() {
        allStarting = true
        val addibleList = listView.t2().filter { it.isAddible }
        logInfo("startAllDevice deviceList: " + addibleList.map { it.deviceName })
        val first4GList = addibleList.filter { it.needs4GActive() }
        if (first4GList.isNotEmpty()) {
            // 4G-first devices are queued before the Wi-Fi decision, so they are queued whichever
            // branch follows.
            listView.m2(first4GList)
            logDebug(logPrefix + " startAllDevice 4gFirstCount=" + first4GList.size + " devices=" + first4GList.map { it.uniqueId })
        }
        val otherList = addibleList.filter { !it.needs4GActive() }
        val needWifiList = otherList.filter { it.isNeedWifiDevice }
        // A fallback device without MULT_MODE lands in both lists, which is harmless because the
        // lists are only tested for emptiness.
        val normalWifiList = needWifiList.filter { !it.isSupport(ActiveMode.MULT_MODE) }
        val fallbackWifiList = needWifiList.filter { it.isFallbackNeedWifi() }
        val plugPlayList = otherList.filter { it.isSupport(ActiveMode.MULT_MODE) && !it.isFallbackNeedWifi() }
        // Wi-Fi input is only needed when some device requires it and no Wi-Fi info is known yet
        if (normalWifiList.isEmpty() && fallbackWifiList.isEmpty() && (plugPlayList.isEmpty() || listView.B()) || hasWifiInfo()) {
            listView.m2(otherList)
            startActiveQueue()
        } else {
            logDebug(
                "startAllDevice needWifiInput=true normalWifiCount=" + normalWifiList.size +
                    " fallbackWifiCount=" + fallbackWifiList.size + " plugplayCount=" + plugPlayList.size
            )
            // With only plug-and-play devices there is no Wi-Fi device to prompt for, so the
            // method ends without queueing otherList.
            if (needWifiList.isEmpty()) {
                return
            }
            pendingBean = null
            // The first Wi-Fi device decides the prompt type and the 5G flag for the whole batch.
            val firstBean = needWifiList[0]
            val queryState = shouldPromptWifi(firstBean)
            logDebug("startAllDevice ssidList queryState: $queryState ")
            if (queryState) {
                showSsidList(firstBean)
            } else {
                showSearchList(plugPlayList.isNotEmpty(), needWifiList[0].scanDeviceBean.isSupport5G)
            }
        }
    }

    fun checkAddibleDevices() {
        // In-progress devices come from listView.a1() and addible ones from t2(), and a toast
        // appears only when nothing is addible.
        val activeList = listView.a1().filter { it.isActivatable || it.isActiving }
        val addibleList = listView.t2().filter { it.isAddible }
        if (addibleList.isEmpty()) {
            if (activeList.isEmpty()) {
                // allStarting is reset only when nothing is activating either. Otherwise the
                // start-all run is treated as still ongoing.
                allStarting = false
                ToastUtils.showToast(context, ResourceUtils.getString(StringRes4.noAddibleDevice))
            } else {
                ToastUtils.showToast(context, ResourceUtils.getString(StringRes4.devicesActivating))
            }
        }
    }
}
