/*
 * The event bus event that a device group is being made and waits for its devices.
 */
package unnamed

import com.calverex.smart.sdk.bean.GroupBean

class DeviceGroupPendingEvent(val group: GroupBean)
