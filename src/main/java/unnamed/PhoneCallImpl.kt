/*
 * Ends the phone's ringing or ongoing call through the system's telecom service (Android 9 and
 * later, with ANSWER_PHONE_CALLS); true when a call was ended.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat
import com.calverex.smart.messagepush.phonelib.ICallSchemeReject

class PhoneCallImpl : ICallSchemeReject {
    override fun endCall(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED
        ) return false
        val telecom = context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager ?: return false
        @Suppress("DEPRECATION")
        return telecom.endCall()
    }
}
