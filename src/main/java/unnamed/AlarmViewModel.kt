/*
 * The security alarm screen's state. The alarm service reports the current alarm (its messages,
 * kind, handling, countdown, siren mute and the actions it offers); each report goes to the screen
 * as live data, and once the shown alarm has ended the screen is asked to close. The screen's
 * commands (cancel the alarm, with or without disarming; cancel the SOS; mute the siren) go to the
 * service: while one runs the loading indicator shows, the service's answer is shown as the next
 * report, and a failure as a toast.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.security.alarm.bean.AlarmActionBean
import com.calverex.security.alarm.bean.AlarmMessageBean
import com.calverex.security.alarm.bean.AlarmStatusBean
import com.calverex.security.alarm.service.AbsSecurityAlarmService
import com.calverex.security.armed.alarming.AlarmServiceListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AlarmViewModel : ViewModel() {
    /** The alarm's messages, in the service's order. */
    val messages = MutableLiveData<List<AlarmMessageBean>>()

    /** The last report of the alarm; its info holds the description and the monitoring centre's state. */
    val actionResult = MutableLiveData<AlarmStatusBean>()

    /** True once the shown alarm has ended. */
    val finishRequested = MutableLiveData<Boolean>()

    /** Whether the siren is muted; set when it changes. */
    val muteState = MutableLiveData<Boolean>()

    /** A command's failure, to show. */
    val toast = MutableLiveData<String>()

    /** The alarm's kind (AlarmStatusBean.alarmType). */
    val alarmType = MutableLiveData<Int>()

    /** Seconds left before the alarm goes to the monitoring centre, counted down to 0 from the first report. */
    val countdown = MutableLiveData<Int>()

    /** The cancel action, under true when the alarm offers it (else null under false). */
    val actionMap = MutableLiveData<Map<Boolean, AlarmActionBean?>>()

    /** The SOS cancel action, under true when the alarm offers it (else null under false). */
    val secondaryActionMap = MutableLiveData<Map<Boolean, AlarmActionBean?>>()

    /** True while a command waits for the service's answer. */
    val onlineState = MutableLiveData<Boolean>()

    /** True once a command has ended the alarm: the screen then tells whether help was dispatched. */
    val dispatchState = MutableLiveData<Boolean>()

    /** The screen observes it and does nothing with it; nothing here posts it. */
    val tipsState = MutableLiveData<Boolean>()

    private var service: AbsSecurityAlarmService? = null
    private var callback: AlarmServiceCallback? = null
    private var muteRequested = false
    private var counting = false

    private val listener = object : AlarmServiceListener() {
        override fun onAlarmChanged(alarm: AlarmStatusBean?) {
            viewModelScope.launch { show(alarm) }
        }
    }

    fun setAlarmService(callback: AlarmServiceCallback) {
        this.callback = callback
    }

    fun bindAlarmService(service: AbsSecurityAlarmService) {
        this.service?.unregisterListener(listener)
        this.service = service
        service.registerListener(listener)
    }

    /** Shows the service's current alarm, if there is one. */
    fun init() {
        service?.getCurrentAlarm()?.let { show(it) }
    }

    private fun show(alarm: AlarmStatusBean?) {
        if (alarm == null) {
            // Only an alarm that was shown can end.
            if (actionResult.value != null) {
                finishRequested.value = true
            }
            return
        }
        actionResult.value = alarm
        messages.value = alarm.messages
        alarmType.value = alarm.alarmType
        if (muteState.value != alarm.muted) {
            muteState.value = alarm.muted
        }
        actionMap.value = mapOf((alarm.cancelAction != null) to alarm.cancelAction)
        secondaryActionMap.value = mapOf((alarm.sosAction != null) to alarm.sosAction)
        if (!counting && alarm.countdown > 0) {
            counting = true
            viewModelScope.launch {
                for (left in alarm.countdown downTo 0) {
                    countdown.value = left
                    if (left > 0) delay(1000)
                }
            }
        }
    }

    fun sendAction(action: AlarmAction) {
        val callback = callback ?: return
        onlineState.value = true
        viewModelScope.launch {
            try {
                val alarm = callback.send(action)
                if (alarm == null) {
                    dispatchState.value = true
                }
                show(alarm)
            } catch (e: AlarmServiceCallback.ActionFailedException) {
                toast.value = e.message
            } finally {
                onlineState.value = false
            }
        }
    }

    /** The SOS button's confirmed command. */
    fun cancelSos() = sendAction(AlarmAction.ACTION_CANCEL_SOS)

    /** The mute button's command: mutes the siren, or sounds it again when muted. */
    fun triggerSos() = sendAction(AlarmAction.ACTION_SWITCH_MUTE)

    /**
     * True marks that the user acted, so that the next change of the siren's mute is told to them;
     * the screen sets it back to false once it has told.
     */
    fun setMute(mute: Boolean) {
        muteRequested = mute
    }

    fun isMuteAllowed() = muteRequested

    /** Whether the alarm is still counting down before it goes to the monitoring centre. */
    fun isMcPending() = (countdown.value ?: 0) > 0

    /** 1: cancelling stops the alarm alone; otherwise it also disarms the home. */
    fun getCancelType() = actionResult.value?.cancelType ?: 1

    override fun onCleared() {
        service?.unregisterListener(listener)
    }
}
