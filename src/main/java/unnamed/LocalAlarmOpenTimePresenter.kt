/*
 * The local-alarm schedule of a camera: whether the alarm sounds only between two times of day
 * (data point local_alarm_timer_switch) and those times (local_alarm_timer, "HH:mm-HH:mm").
 * It shows the stored values at once. isTimeValid accepts times whose end is later than the start
 * and keeps them for saving; others bring up the tip. saveSettings sets both data points, then
 * says whether that worked and closes the screen on success.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView
import com.calverex.smart.sdk.api.IResultCallback

class LocalAlarmOpenTimePresenter(
    context: Context,
    private val view: ILocalAlarmOpenTimeView,
    private val devId: String?
) : BasePresenter2(context) {

    companion object {
        const val DP_SWITCH = "local_alarm_timer_switch"
        const val DP_TIME = "local_alarm_timer"
    }

    private var startTime = "00:00"
    private var endTime = "00:00"

    init {
        val stored = ThingIPCSdk.getHomeProxy().dataInstance.getDp(devId, DP_TIME) as? String
        val parts = stored?.split("-")
        if (parts != null && parts.size == 2) {
            startTime = parts[0]
            endTime = parts[1]
        }
        view.showStartEndTime(arrayOf(startTime, endTime))
        view.setTimerModeVisible(isAlarmTimerEnabled())
    }

    fun isAlarmTimerEnabled(): Boolean =
        ThingIPCSdk.getHomeProxy().dataInstance.getDp(devId, DP_SWITCH) == true

    private fun minutes(time: String?): Int {
        val parts = time?.split(":")
        if (parts == null || parts.size != 2) return -1
        val hour = parts[0].trim().toIntOrNull() ?: return -1
        val minute = parts[1].trim().toIntOrNull() ?: return -1
        return hour * 60 + minute
    }

    fun isTimeValid(start: String?, end: String?): Boolean {
        val from = minutes(start)
        if (from < 0 || minutes(end) <= from) {
            view.showConfirmDialog()
            return false
        }
        startTime = start!!
        endTime = end!!
        return true
    }

    fun saveSettings(enabled: Boolean) {
        val dps = JSON.toJSONString(mapOf(DP_SWITCH to enabled, DP_TIME to "$startTime-$endTime"))
        ThingHomeSdk.newDeviceInstance(devId).publishDps(dps, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                Toast.makeText(mContext, ResourceIds20.publishFailure, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess() {
                Toast.makeText(mContext, ResourceIds20.publishSuccess, Toast.LENGTH_SHORT).show()
                (mContext as? Activity)?.finish()
            }
        })
    }
}
