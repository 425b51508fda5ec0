/*
 * Routes messages on the given Looper to background work: codes 100 and 101 each wrap this handler
 * in a task run on the owning worker's executor, so the looper thread only dispatches. Any other
 * code is ignored.
 */
package com.calverex.smart.camera.panelimpl.playback.model.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

class PlayBackQueryHandler extends Handler {
    /**
     * Set once at construction, and its executor is reached on every message 100 or 101.
     */
    final PlayBackDataQueryHelper.QueryWorker owner;

    PlayBackQueryHandler(PlayBackDataQueryHelper.QueryWorker worker,
            Looper looper) {
        super(looper);
        owner = worker;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        int what = message.what;
        // Each message code starts its own task on the owner's executor
        if (what == 100) {
            owner.executor.execute(new Message100Task(this));
        } else if (what == 101) {
            owner.executor.execute(new Message101Task(this));
        }
    }
}
