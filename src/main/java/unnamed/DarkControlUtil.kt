/*
 * Which device list style the app's settings ask for: the simple list, or its dark variant.
 */
package unnamed

object DarkControlUtil {
    @JvmStatic
    fun isSimpleList(): Boolean = FeatureSwitch.getBoolean("home_simple_list", false)

    @JvmStatic
    fun isDarkSimpleList(): Boolean = FeatureSwitch.getBoolean("home_dark_simple_list", false)
}
