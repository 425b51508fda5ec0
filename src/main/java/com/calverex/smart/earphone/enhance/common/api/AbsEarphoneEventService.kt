/*
 * Service handle whose subclasses supply four event interfaces, for speech, file import, cloud
 * sync and notes.
 */
package com.calverex.smart.earphone.enhance.common.api

import unnamed.ServiceHandle

abstract class AbsEarphoneEventService : ServiceHandle() {
    abstract fun getSpeechEvent(): ISpeechEvent

    abstract fun getFileImportEvent(): IFileImportEvent

    abstract fun getCloudSyncEvent(): ICloudSyncEvent

    abstract fun getNoteEvent(): INoteEvent
}
