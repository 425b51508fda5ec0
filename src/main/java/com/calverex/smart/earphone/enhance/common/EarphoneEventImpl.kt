/*
 * Hands out the four event objects of the earphone enhancement module through the
 * AbsEarphoneEventService contract. Three getters return a fixed object reference, and the speech
 * getter asks SpeechEvent for its instance. The Tracer calls run first in most getters but play no
 * part in which object comes back, and no getter keeps state of its own.
 */
package com.calverex.smart.earphone.enhance.common

import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import com.calverex.smart.earphone.enhance.common.api.ICloudSyncEvent
import com.calverex.smart.earphone.enhance.common.api.IFileImportEvent
import com.calverex.smart.earphone.enhance.common.api.INoteEvent
import com.calverex.smart.earphone.enhance.common.api.ISpeechEvent
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.CloudSyncEvent
import unnamed.FileImportEvent
import unnamed.NoteEvent
import unnamed.SpeechEvent
import unnamed.Tracer

/**
 * Marked with ThingService. Every getter returns the same object on each call, so callers may
 * cache what they receive or fetch it again.
 */
@ThingService
class EarphoneEventImpl : AbsEarphoneEventService() {

    /**
     * Returns CloudSyncEvent after the Tracer calls finish. An exception thrown by one of those
     * calls would stop the method before the return.
     */
    override fun getCloudSyncEvent(): ICloudSyncEvent {
        // These calls take only the constant 0 or no argument and their results are never read, so
        // removing or reordering them changes nothing in the returned value.
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        return CloudSyncEvent
    }

    /**
     * Reads the FileImportEvent reference before the Tracer calls. The returned value does not
     * depend on what those calls do, because the local already holds the object.
     */
    override fun getFileImportEvent(): IFileImportEvent {
        val event = FileImportEvent
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        return event
    }

    /**
     * Same pattern as getCloudSyncEvent: a run of Tracer calls, then the fixed NoteEvent object.
     */
    override fun getNoteEvent(): INoteEvent {
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        return NoteEvent
    }

    /**
     * The only getter that goes through a factory call rather than a direct object reference. It
     * has no Tracer calls, so it returns whatever SpeechEvent.getInstance produces.
     */
    override fun getSpeechEvent(): ISpeechEvent = SpeechEvent.getInstance()
}
