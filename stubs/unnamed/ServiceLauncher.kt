/*
 * Stand-in for the phone library's call service launcher. The real service follows the phone's
 * calls and pushes each to the wearable. No wearable can be reached here: startService starts
 * CallService (declared in the manifest), which keeps running and forwards nothing.
 */
package unnamed

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.calverex.smart.android.common.utils.L

object ServiceLauncher {
    fun startService(context: Context) {
        context.startService(Intent(context, CallService::class.java))
    }

    class CallService : Service() {
        override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
            L.i("AIBUDS_MessagePush_TAG", "call service started")
            return START_STICKY
        }

        override fun onBind(intent: Intent?): IBinder? = null
    }
}
