/*
 * String resource ids of the add-device failure messages, read through this class instead of R.string.
 */
package unnamed;

public final class AddDeviceStrings {
    public static int add_device_error_wrong_param = R.string.add_device_error_wrong_param;
    public static int add_device_error_not_in_white_list = R.string.add_device_error_not_in_white_list;
    public static int add_device_error_timeout = R.string.add_device_error_timeout;
    public static int add_device_error_not_is_running = R.string.add_device_error_not_is_running;
    public static int add_device_error_unknown = R.string.add_device_error_unknown;
}
