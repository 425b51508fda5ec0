/*
 * Reads the app's resources without a Context at hand.
 */
package unnamed

object ResourceUtils {
    @JvmStatic
    fun getString(resId: Int): String = ServiceLocator.getApplication().getString(resId)
}
