/*
 * getParams returns the map itself, so callers change it directly.
 */
package unnamed

/**
 * 动态附加参数基类。
 */
abstract class ExtraParamsHolder {

    private val params = mutableMapOf<String, Any>()

    fun getParams() = params

}
