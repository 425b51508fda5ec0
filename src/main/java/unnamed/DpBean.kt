/*
 * One device's data points as the chooser offers them, each marked whether the dashboard card
 * shows it.
 */
package unnamed

import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceChooseDpBean

class DpBean(val deviceId: String, val dpList: List<DeviceChooseDpBean>)
