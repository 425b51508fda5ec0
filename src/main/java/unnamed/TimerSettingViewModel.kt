/*
 * The timer editor's state. setup takes the timer (new or to edit), its task name and the
 * repository, and puts out the title mode, the "HH:mm" time, the repeat days, the remark, the
 * notify flag, the data-point rows and the device (with whether it can push and whether it is a
 * group). A time that isn't "HH:mm" is reported as crash info, and the pickers keep their
 * default. saveTimer turns the picker values into a 24-hour time, writes them with the rest into
 * the timer and adds or updates it through the repository, showing the loading toast meanwhile:
 * success finishes the screen, or, for an offline device that will get the timer when it comes
 * back, asks for the delayed finish; failure puts out the error. The device's time zone is shown
 * when it differs from the phone's.
 */
package unnamed

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.stencil.bean.AlarmTimerWrapperBean
import com.calverex.stencil.bean.TimerDpItem
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

class TimerSettingViewModel : ViewModel() {
    class ErrorResult(val errorCode: String?, val error: String?)

    private val titleMode = MutableLiveData<Int>()
    private val timeText = MutableLiveData<String>()
    private val delayFinish = MutableLiveData<Boolean>()
    private val deviceBean = MutableLiveData<DeviceBean>()
    private val timezoneId = MutableLiveData<String>()
    private val loadingState = MutableLiveData<Boolean>()
    private val errorResult = MutableLiveData<ErrorResult>()
    private val supportPush = MutableLiveData<Boolean>()
    private val remark = MutableLiveData<String>()
    private val repeatDays = MutableLiveData<String>()
    private val itemList = MutableLiveData<List<TimerDpItem>>()
    private val isGroupDevice = MutableLiveData<Boolean>()
    private val notifyEnabled = MutableLiveData<Boolean>()
    private val crashInfo = MutableLiveData<String>()
    private val finishEvent = MutableLiveData<Unit>()

    private var wrapper: AlarmTimerWrapperBean? = null
    private var taskName = ""
    private var repository: ITimerSettingRepository? = null

    fun titleMode(): LiveData<Int> = titleMode
    fun timeText(): LiveData<String> = timeText
    fun delayFinish(): LiveData<Boolean> = delayFinish
    fun deviceBean(): LiveData<DeviceBean> = deviceBean
    fun timezoneId(): LiveData<String> = timezoneId
    fun loadingState(): LiveData<Boolean> = loadingState
    fun errorResult(): LiveData<ErrorResult> = errorResult
    fun supportPush(): LiveData<Boolean> = supportPush
    fun remark(): LiveData<String> = remark
    fun repeatDays(): LiveData<String> = repeatDays
    fun itemList(): LiveData<List<TimerDpItem>> = itemList
    fun isGroupDevice(): LiveData<Boolean> = isGroupDevice
    fun notifyEnabled(): LiveData<Boolean> = notifyEnabled
    fun crashInfo(): LiveData<String> = crashInfo
    fun finishEvent(): LiveData<Unit> = finishEvent

    fun setup(bean: AlarmTimerWrapperBean?, taskName: String?, repository: ITimerSettingRepository) {
        val wrapper = bean ?: return
        this.wrapper = wrapper
        this.taskName = taskName ?: ""
        this.repository = repository
        val timer = wrapper.alarmTimerBean ?: AlarmTimerBean().also { wrapper.alarmTimerBean = it }
        titleMode.value = wrapper.mode
        timer.time?.let { time ->
            if (TIME.matches(time)) timeText.value = time
            else crashInfo.value = "timer ${timer.timerId} of ${wrapper.devId} has time \"$time\""
        }
        repeatDays.value = timer.loops ?: "0000000"
        remark.value = timer.aliasName ?: ""
        notifyEnabled.value = timer.isAppPush
        restoreSelections(wrapper.dpItems, timer.value)
        itemList.value = wrapper.dpItems
        isGroupDevice.value = wrapper.isGroup
        val device = if (wrapper.isGroup) null else ThingHomeSdk.getDataInstance().getDeviceBean(wrapper.devId)
        supportPush.value = device != null && !device.isVirtual
        if (device != null) {
            deviceBean.value = device
            if (!device.timezoneId.isNullOrEmpty()) showTimezone(device.timezoneId)
        }
    }

    fun requestTimezone(devId: String) {
        repository?.getTimezone(devId, object : IThingDataCallback<String> {
            override fun onSuccess(result: String) = dispatch { showTimezone(result) }

            override fun onError(errorCode: String?, errorMessage: String?) {
                L.w(TAG, "timezone of $devId: $errorCode $errorMessage")
            }
        })
    }

    fun setNotifyEnabled(enabled: Boolean) {
        if (notifyEnabled.value != enabled) notifyEnabled.value = enabled
    }

    fun updateRepeatMode(days: String) {
        repeatDays.value = days
    }

    fun remarkSaveListener(): BooleanConfirmAndCancelListener = object : BooleanConfirmAndCancelListener {
        override fun onConfirm(state: Any?): Boolean {
            remark.value = (state as? String)?.trim() ?: ""
            return true
        }

        override fun onCancel(state: Any?) = true
    }

    /** amPm is 0 for AM and 1 for PM; it counts only in 12-hour mode. */
    fun saveTimer(mode: TimeMode, hour: Int, minute: Int, amPm: Int) {
        val wrapper = wrapper ?: return
        val repository = repository ?: return
        val timer = wrapper.alarmTimerBean
        val hour24 = if (mode == TimeMode.MODE_12) hour % 12 + (if (amPm == 1) 12 else 0) else hour
        timer.time = String.format(Locale.US, "%02d:%02d", hour24, minute)
        timer.loops = repeatDays.value
        timer.aliasName = remark.value
        timer.isAppPush = notifyEnabled.value == true
        timer.value = JSONObject().apply {
            wrapper.dpItems.filter { it.selected >= 0 }.forEach { put(it.dpId, it.optionValues[it.selected]) }
        }.toString()
        loadingState.value = true
        val callback = object : IResultCallback {
            override fun onSuccess() = dispatch {
                loadingState.value = false
                if (deviceBean.value?.isOnline == false) delayFinish.value = true else finishEvent.value = Unit
            }

            override fun onError(code: String?, error: String?) = dispatch {
                loadingState.value = false
                errorResult.value = ErrorResult(code, error)
            }
        }
        if (wrapper.mode == AlarmTimerWrapperBean.MODE_ADD) {
            repository.addTimer(taskName, wrapper.devId, wrapper.isGroup, timer, callback)
        } else {
            repository.updateTimer(taskName, wrapper.devId, wrapper.isGroup, timer, callback)
        }
    }

    private fun showTimezone(zone: String) {
        if (TimeZone.getTimeZone(zone).rawOffset != TimeZone.getDefault().rawOffset) timezoneId.value = zone
    }

    /** An edited timer's rows show the values that it sets. */
    private fun restoreSelections(items: List<TimerDpItem>, value: String?) {
        if (value.isNullOrEmpty()) return
        val dps = try {
            JSONObject(value)
        } catch (e: org.json.JSONException) {
            L.w(TAG, "timer value $value: ${e.message}")
            return
        }
        items.forEach { item ->
            if (dps.has(item.dpId)) {
                val set = dps.get(item.dpId).toString()
                item.selected = item.optionValues.indexOfFirst { it.toString() == set }
            }
        }
    }

    /** Repository answers may come on any thread; the state changes on the main one. */
    private fun dispatch(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block()
        else android.os.Handler(Looper.getMainLooper()).post(block)
    }

    private companion object {
        const val TAG = "TimerSettingViewModel"
        val TIME = Regex("([01]\\d|2[0-3]):[0-5]\\d")
    }
}
