/*
 * A group of the personal center's menu that the personal center builds itself (the third-party
 * service group) rather than reading its cells from the configuration.
 */
package unnamed

import com.calverex.smart.archer.api.bean.ArcherConfigGroupData

class PersonalGroupData : ArcherConfigGroupData()
