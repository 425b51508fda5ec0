/*
 * The titles of the value-added services' settings, by service code.
 */
package unnamed

import com.calverex.smart.R

object ServiceCodes {
    val EMERGENCY = R.string.service_code_emergency
    val CAMERA_AI_SERVICE_BIND = R.string.service_code_camera_ai
    val CAMERA_CLOUD_STORAGE_SERVICE_BIND = R.string.service_code_cloud_storage
    val SECURITY_CODE = R.string.service_code_security_code
    val SERVICE_CONFIG = R.string.service_code_config
    val NL_MC_LOCATION = R.string.service_code_location
    val NL_MC_PROTOCOL = R.string.service_code_protocol
    val HOMESECURITY_MC_CONFIG = R.string.service_code_home_security_config
    val HOMESECURITY_MC_PROTOCOL = R.string.service_code_home_security_protocol
    val OPEN_HOMESECURITY_MC_SERVICE = R.string.service_code_home_security_open
}
