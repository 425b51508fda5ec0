/*
 * Holds one fixed table from service key strings to integer codes in ServiceCodes and hands it out
 * through a single static getter.
 */
package unnamed

/**
 * Maps service keys to their integer codes.
 */
object ServiceCodeMap {
    /**
     * Several keys share ServiceCodes.SERVICE_CONFIG, so codes cannot be mapped back to one key; a
     * key missing here yields null from get.
     */
    private val serviceCodes: Map<String, Int> =
        mapOf(
            "emergency" to ServiceCodes.EMERGENCY,
            "camera_ai_service_bind" to ServiceCodes.CAMERA_AI_SERVICE_BIND,
            "camera_cloud_storage_service_bind" to ServiceCodes.CAMERA_CLOUD_STORAGE_SERVICE_BIND,
            "security_code" to ServiceCodes.SECURITY_CODE,
            "nl_mc_config" to ServiceCodes.SERVICE_CONFIG,
            "nl_mc_location" to ServiceCodes.NL_MC_LOCATION,
            "nl_mc_protocol" to ServiceCodes.NL_MC_PROTOCOL,
            "open_nl_mc_service" to ServiceCodes.SERVICE_CONFIG,
            "homesecurity_mc_config" to ServiceCodes.HOMESECURITY_MC_CONFIG,
            "homesecurity_mc_protocol" to ServiceCodes.HOMESECURITY_MC_PROTOCOL,
            "open_homesecurity_mc_service" to ServiceCodes.OPEN_HOMESECURITY_MC_SERVICE,
            "hosting_service_config" to ServiceCodes.SERVICE_CONFIG,
            "sia_service_config" to ServiceCodes.SERVICE_CONFIG,
        )

    /**
     * Lets Java callers reach the getter without going through INSTANCE.
     */
    @JvmStatic
    fun getServiceCodes() = serviceCodes
}
