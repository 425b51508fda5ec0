/*
 * String resource ids that the app's screens look up by name: the delay units of the scene delay
 * options, the Wi-Fi guide's texts, the personal center's entries and the cloud storage banners.
 */
package unnamed;

public final class StringIds {
    /**
     * Ids are written as unnamed.R.string because this class declares an int field named R. A bare
     * R.string would take R as that field, since in Java a variable obscures a type of the same
     * name, and it would not compile.
     */
    public static final int HOUR_UNIT = unnamed.R.string.string_ids_hour_unit;
    public static final int MINUTE_UNIT = unnamed.R.string.string_ids_minute_unit;
    /**
     * R and S hold the wifi_guide_24g connect text and title, and T and U the wifi_guide_5g ones.
     * Callers use these letters, so a rename has to reach every caller, and renaming R also
     * changes what a bare R means in this class.
     */
    public static final int R = unnamed.R.string.string_ids_wifi_guide_24g_connect;
    public static final int S = unnamed.R.string.string_ids_wifi_guide_24g_title;
    public static final int T = unnamed.R.string.string_ids_wifi_guide_5g_connect;
    public static final int U = unnamed.R.string.string_ids_wifi_guide_5g_title;
    public static final int androidAuto = unnamed.R.string.string_ids_android_auto;
    /**
     * The cloud service failure, device removed and operation failed prompts sit among the
     * personal center entries here, in name order.
     */
    public static final int cloud_service_failure_prompt = unnamed.R.string.string_ids_cloud_service_failure_prompt;
    public static final int customerServiceSetting = unnamed.R.string.string_ids_customer_service_setting;
    public static final int deviceDesc = unnamed.R.string.string_ids_device_desc;
    public static final int deviceList = unnamed.R.string.string_ids_device_list;
    public static final int device_removed_prompt = unnamed.R.string.string_ids_device_removed_prompt;
    public static final int ghaDevice = unnamed.R.string.string_ids_gha_device;
    public static final int healthCenter = unnamed.R.string.string_ids_health_center;
    public static final int help = unnamed.R.string.string_ids_help;
    public static final int lightingSpaceInfo = unnamed.R.string.string_ids_lighting_space_info;
    public static final int mall = unnamed.R.string.string_ids_mall;
    public static final int moreService = unnamed.R.string.string_ids_more_service;
    public static final int onlineCustomerService = unnamed.R.string.string_ids_online_customer_service;
    public static final int operation_failed_please_try_again = unnamed.R.string.string_ids_operation_failed_please_try_again;
    public static final int outdoorOfflineStore = unnamed.R.string.string_ids_outdoor_offline_store;
    public static final int protectSetting = unnamed.R.string.string_ids_protect_setting;
    /**
     * The image quality push message and its link text are separate resources, so the link can be
     * shown or styled apart from the message.
     */
    public static final int smart_image_quality_push_message = unnamed.R.string.string_ids_smart_image_quality_push_message;
    public static final int smart_image_quality_push_message_link = unnamed.R.string.string_ids_smart_image_quality_push_message_link;
    public static final int thirdService = unnamed.R.string.string_ids_third_service;

    /**
     * The private constructor leaves only the static ids.
     */
    private StringIds() {
    }
}
