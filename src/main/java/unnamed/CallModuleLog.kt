/*
 * Sends call-module messages to L under the single tag CallModuleTAG, with the caller's tag and a
 * space in front of the message; warn, error and info differ only in the L level they use.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import kotlin.jvm.JvmStatic

public class CallModuleLog {
    public companion object {
        @JvmStatic
        public fun warn(tag: kotlin.String, msg: kotlin.String?) {
            // A null msg is joined in as the text null rather than causing a failure.
            L.w("CallModuleTAG", tag + ' ' + msg)
        }

        // Builds the message but does not write it out.
        @JvmStatic
        public fun debug(tag: kotlin.String, msg: kotlin.String?) {
            StringBuilder().append(tag).append(' ').append(msg)
        }

        @JvmStatic
        public fun error(tag: kotlin.String, msg: kotlin.String?) {
            L.e("CallModuleTAG", tag + ' ' + msg)
        }

        @JvmStatic
        public fun info(tag: kotlin.String, msg: kotlin.String?) {
            L.i("CallModuleTAG", tag + ' ' + msg)
        }
    }
}
