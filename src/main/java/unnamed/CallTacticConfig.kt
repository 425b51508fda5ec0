/*
 * Exposes getConfig as a JVM static method that returns a one-entry code mapping table after
 * logging it.
 */
package unnamed

import kotlin.jvm.JvmStatic

class CallTacticConfig {
    companion object {
        /**
         * get code mapping table
         *
         * @return code table
         */
        @JvmStatic
        fun getConfig(): Map<String, String> {
            // The read-only map is rebuilt and logged on every call.
            val config = mapOf(
                Pair("dgnzk", "centerControl")
            )
            CallModuleLog.debug("CallTacticConfigUtil", "getConfig config:$config")
            return config
        }
    }
}
