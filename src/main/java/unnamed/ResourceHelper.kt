/*
 * Reads the app's strings without a screen's context.
 */
package unnamed

object ResourceHelper {
    fun getString(resId: Int): String = ServiceLocator.getApplication().getString(resId)

    fun getFormattedString(resId: Int, vararg args: Any?): String =
        ServiceLocator.getApplication().getString(resId, *args)
}
