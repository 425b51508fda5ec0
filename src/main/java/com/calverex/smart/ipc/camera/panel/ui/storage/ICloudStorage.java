/*
 * The cloud storage screen as its host sees it: before the host leaves the played video, the
 * screen settles a running local recording (ask, then go on through the callback).
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import com.calverex.smart.camera.base.callback.RecordCallback;

public interface ICloudStorage {
    void startRecording(RecordCallback recordCallback);
}
