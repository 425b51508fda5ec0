/*
 * The titles of the value-added services' settings, by service code.
 */
package unnamed

import com.calverex.smart.R

/**
 * Maps each value-added service code to the string resource of its settings title, and holds the
 * labels of a service provider's industries: fifteen numbered ones and one more named other. Every
 * value is an R.string id, an Int and not text; a caller turns it into words with its own Context.
 */
object ServiceCodes {
    /**
     * The title is in the device's current language, because the id is resolved against the
     * current resources only when a caller asks for its text.
     */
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

    // Labels of the industries of a service provider (see toIndustryLabelRes).
    val industryLabel1 = R.string.industry_label_1
    val industryLabel2 = R.string.industry_label_2
    val industryLabel3 = R.string.industry_label_3
    val industryLabel4 = R.string.industry_label_4
    val industryLabel5 = R.string.industry_label_5
    val industryLabel6 = R.string.industry_label_6
    val industryLabel7 = R.string.industry_label_7
    val industryLabel8 = R.string.industry_label_8
    val industryLabel9 = R.string.industry_label_9
    val industryLabel10 = R.string.industry_label_10
    val industryLabel11 = R.string.industry_label_11
    val industryLabel12 = R.string.industry_label_12
    val industryLabel13 = R.string.industry_label_13
    val industryLabel14 = R.string.industry_label_14
    val industryLabel15 = R.string.industry_label_15
    val industryLabelOther = R.string.industry_label_other
}
