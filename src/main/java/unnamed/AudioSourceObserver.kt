/*
 * Provides a singleton that queries the system AudioManager for connected output devices and lets
 * callers subscribe to device changes. The AudioManager is fetched once, when the object is first
 * used, from the context that ServiceLocator supplies, so that context must be ready before any
 * member is touched. hasBluetoothOutputDevice scans the current device list on every call.
 * registerCallback hands a listener to the platform, which delivers later device changes on the
 * main thread.
 */
package unnamed

import android.media.AudioDeviceCallback
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

object AudioSourceObserver {
	/**
	 * Runs once, on first access to the object. It runs before audioManager is initialised,
	 * because Kotlin runs object initialisers in textual order.
	 */
	init {
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
	}

	/**
	 * A compile-time constant that is inlined where it is used, so it needs no initialisation when
	 * the object loads.
	 */
	private const val tag = "AIBUDS_AUDIO_AudioSourceChangeObserver"
	/**
	 * "audio" is the value of Context.AUDIO_SERVICE. If this lookup or the cast throws, the object
	 * fails to initialise, and every later access to AudioSourceObserver also fails.
	 */
	private val audioManager: AudioManager = ServiceLocator.getContext().getSystemService("audio") as AudioManager

	/**
	 * Returns true at the first output device of type 7 or 8. Returns false when no device
	 * matches, including when the list is empty.
	 */
	fun hasBluetoothOutputDevice(): Boolean {
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		// 2 is AudioManager.GET_DEVICES_OUTPUTS, so input devices are excluded. The list is a
		// fresh snapshot on each call and is not cached.
		val devices = audioManager.getDevices(2)
		devices.forEach { deviceInfo ->
			val type = deviceInfo.type
			// 7 and 8 are AudioDeviceInfo.TYPE_BLUETOOTH_SCO and TYPE_BLUETOOTH_A2DP. For example,
			// a list holding a wired headset and then an A2DP headset returns true at the second
			// entry, while a list with only the speaker falls through to false.
			if ((type == 7 || type == 8)) {
				// forEach is inline, so this return leaves hasBluetoothOutputDevice itself rather
				// than just the lambda, which stops the scan early.
				return true
			}
		}
		return false
	}

	/**
	 * No method of this object unregisters the callback, so it stays attached to the AudioManager
	 * until it is removed through the platform.
	 */
	fun registerCallback(callback: AudioDeviceCallback) {
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		// Each call builds a new Handler bound to the main looper, so device events reach the
		// callback on the main thread whatever thread registered it.
		audioManager.registerAudioDeviceCallback(callback, Handler(Looper.getMainLooper()))
	}
}
