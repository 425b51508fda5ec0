/*
 * Vibrates the device once for the given number of milliseconds, choosing the platform call by API
 * level.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import kotlin.jvm.JvmStatic

/**
 * 震动工具
 */
object VibrationHelper {
    @JvmStatic
    fun vibrate(context: Context, duration: Long) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // 针对 Android 8.0 (Oreo) 及之上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later use a one-shot effect at the default amplitude, while older
            // versions use the duration-only overload.
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else { // 针对 Android 8.0 以下版本
            vibrator.vibrate(duration)
        }
    }
}
