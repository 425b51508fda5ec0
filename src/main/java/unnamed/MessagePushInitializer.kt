/*
 * Starts message push once per process with the application context, which the push code reads
 * from here, and registers the push channels (PushChannelInitializer).
 */
package unnamed

import android.content.Context
import com.calverex.smart.android.common.utils.L

object MessagePushInitializer {
    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context?) {
        if (this.context != null || context == null) return
        this.context = context.applicationContext ?: context
        L.i("AIBUDS_MessagePush_TAG", "MessagePushInitializer init")
        PushChannelInitializer.startPushChannels()
    }
}
