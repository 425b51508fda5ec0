/*
 * Keeps wake-lock tags in a weak map that drops collected locks.
 */
package unnamed

import android.os.PowerManager

import java.util.WeakHashMap

internal object WakeLockTagRegistry {
	val wakeLockTags: WeakHashMap<PowerManager.WakeLock, String> = WeakHashMap<PowerManager.WakeLock, String>()
}
