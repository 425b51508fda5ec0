/*
 * Turns the values a React Native module hands its callback into script values on a runtime:
 * maps become script objects, arrays script arrays; strings, numbers, booleans and null stay.
 */
package unnamed

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper

class ArgConverter {
    fun <R, V> convert(args: Array<Any?>?, runtime: R, jsHelper: JSHelper<R, V>): List<Any?> =
        args.orEmpty().map { arg ->
            when (arg) {
                is ReadableMap -> jsHelper.newObject(runtime, arg.toHashMap())
                is ReadableArray -> jsHelper.newArray(runtime, arg.toArrayList().toTypedArray())
                else -> arg
            }
        }

    companion object {
        @JvmStatic
        val converter = ArgConverter()
    }
}
