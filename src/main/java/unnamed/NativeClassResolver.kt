/*
 * The class of each React Native module that scripts call by name (register), for
 * MiniAppScriptNativeInvoker; null for a module that none was registered for.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

class NativeClassResolver private constructor() {
    private val classNames = ConcurrentHashMap<String, String>()

    fun register(nativeName: String, className: String) {
        classNames[nativeName] = className
    }

    fun resolve(nativeName: String, methodName: String?): String? = classNames[nativeName]

    companion object {
        @JvmStatic
        val instance = NativeClassResolver()
    }
}
