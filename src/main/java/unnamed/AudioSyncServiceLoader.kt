/*
 * Supplies the audio sync service by looking it up in ServiceLocator under the fully qualified
 * name of AbsAudioSyncService, returning it as a nullable value. The singleton object implements
 * Function0, so it can be handed to any code that expects a no-argument function yielding the
 * service, and invoke forwards to load. Nothing is cached here, so every call repeats the lookup
 * and returns whatever the locator holds at that moment.
 */
package unnamed

import com.calverex.smart.ai.audio.sync.AbsAudioSyncService

/**
 * As a Kotlin object it has a single instance, and its init block runs once, on first access,
 * before load or invoke can run.
 */
internal object AudioSyncServiceLoader :
    Function0<AbsAudioSyncService?> {
    init {
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
    }

    /**
     * Returns the registered service, or null when the locator has nothing under that key.
     */
    fun load(): AbsAudioSyncService? {
        // The key is the class's Java binary name, so the lookup finds the service only if it was
        // registered under that same string. The as AbsAudioSyncService? cast lets a null result
        // through, but it throws ClassCastException if an object of another type is stored under
        // that name.
        val service = ServiceLocator.getService(AbsAudioSyncService::class.java.name) as AbsAudioSyncService?
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        return service
    }

    /**
     * This is the Function0 entry point. Its result is exactly what load returned, null included,
     * so callers must handle the case where no service is found.
     */
    override fun invoke(): AbsAudioSyncService? {
        val service = load()
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        return service
    }
}
