/*
 * Connects a device-search list to an activator controller by turning the controller's LiveData
 * and flow events into list-view updates. setupObservers observes the LiveData sources with the
 * context as lifecycle owner and collects the flows in that owner's lifecycleScope, passing each
 * flow value to its handler. Device updates and pause states are matched to the displayed devices
 * by uniqueId. Depending on the device's flags and the event values, the code then updates the
 * list or starts activation again. The context must be a LifecycleOwner, because every
 * subscription casts it to one.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActiveDevicePresenter(
    private val context: Context,
    private val activatorController: ActivatorController
) {

    private var handled = false
    private var dialogPair: Pair<String, ThingCommonDialog>? = null
    private var started = false
    private var deviceRecords: Map<String, DeviceRecord> = emptyMap()
    /**
     * This scope runs on the Default dispatcher and is not tied to any lifecycle, unlike the
     * lifecycleScope collectors below.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    private val mMoreInfoFlow = ValueHolder<SuccessDeviceMoreInfoBean>()

    // The message is checked but not handed to Exception.
    class ActivatorException(msg: String = "") : Exception()

    class ActivatorStepException(msg: String = "") : Exception()

    /**
     * Each call registers a new set of observers and collectors, so calling it twice makes every
     * event handled twice.
     */
    fun setupObservers() {
        activatorController.updateDeviceData().observe(context as LifecycleOwner) {
            // TextUtils.equals treats two null ids as equal. Only the first matching displayed
            // device is used.
            val list = getListView().getDisplayDevices().filter { a2 ->
                TextUtils.equals(it.uniqueId, a2.uniqueId)
            }
            if (list.isEmpty()) {
                SearchLog.log("updateDevice ---- , not has same device in list !!!!")
                return@observe
            }
            val target = list[0]
            target.scanDeviceBean = it.scanDeviceBean
            val isActivatingOrActivatable =
                target.isActiving || target.isActivatable
            // An already-active success counts only when the displayed device is activating or
            // activatable. In every other case the device gets a plain updateDevice refresh.
            if (isActivatingOrActivatable && it.isAlreadyActiveSuccess) {
                getListView().updateActivatedDevice(target)

                if (target.isActiving && target.isASyncDevice) {
                    // Restarting an async device uses the first supported activator type, so that
                    // list must not be empty here.
                    activatorController.startAsyncActive(target.scanDeviceBean.supprotActivatorTypeList[0])
                }
            } else {
                getListView().updateDevice(target)
            }
            // reset runs after both branches, but not when no displayed device matched.
            reset()
        }

        (context as LifecycleOwner).lifecycleScope.launch {
            activatorController.appBindFlow().collect {
                onAppBindEvent(it)
            }
        }

        (context as LifecycleOwner).lifecycleScope.launch {
            activatorController.tokenBindFlow().collect {
                onTokenBindEvent(it)
            }
        }

        activatorController.activeStepState().observe(context as LifecycleOwner) { pair ->
            val step = pair?.first
            val uniqueId = pair.second
            // Only devices that support SINGLE_BLE are searched for the step's uniqueId. For
            // example, step 1 with an id missing from that subset is logged and changes nothing.
            val singleModeDevices: List<ThingDisplayActiveBean> =
                getListView().getDisplayDevices().filter {
                    it.isSupport(ActiveMode.SINGLE_BLE)
                }
            val device = singleModeDevices.firstOrNull { it.uniqueId == uniqueId }
            logActiveStepState(
                "activeStepState step = $step , uniqueId = $uniqueId , currentData = ${device?.deviceName}"
            )

            when (step) {
                1 -> {
                    device?.let {
                        getListView().showActiving(device)
                    }
                }
                0 -> {
                    device?.let {
                        getListView().showDevices(listOf(device))
                    }
                }
                else -> {
                    // Any step other than 0 or 1, including a null step, reaches this branch.
                    logActiveStepError("activeStepState step is $pair , uniqueId = $uniqueId")
                }
            }
        }

        (context as LifecycleOwner).lifecycleScope.launch {
            activatorController.tokenErrorFlow().collect {
                onTokenErrorEvent(it)
            }
        }

        (context as LifecycleOwner).lifecycleScope.c {
            activatorController.checkResultFlow().collect {
                onCheckResultEvent(it)
            }
        }

        (context as LifecycleOwner).lifecycleScope.launch {
            activatorController.upgradeResultFlow().collect {
                onUpgradeResultEvent(it)
            }
        }

        activatorController.activePauseState().observe(context as LifecycleOwner) {
            logGatewaySearch("mActivePauseState:$it")
            if (it == null) {
                return@observe
            }
            // The pause state's uuid is compared with the displayed uniqueId. With no match,
            // nothing beyond the log happens.
            val target = getListView().getDisplayDevices().find { uuid -> uuid.uniqueId == it.uuid }
            SearchLog.log("mActivePauseState:find dev$target")
            target?.let { itItem ->
                if (it.configStage == 2) {
                    if (it.status != 3) {
                        val activeMode = target.scanDeviceBean.supprotActivatorTypeList[0]
                        activatorController.startActive(
                            activeMode,
                            target.uniqueId
                        ) { _, _, _, _ -> }
                    } else {
                        getListView().updateActiveResult(target, null, true)
                        refreshDeviceList()
                    }
                }
            }
        }
    }

}
