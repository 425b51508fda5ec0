/*
 * Runs every 500 ms while an audio context plays: reads its player's position and hands the
 * progress to the mini app, on the main thread, for as long as that context is the plug-in's
 * current one.
 */
package com.calverex.smart.plugin.tuniaudiomanager;

import android.os.Handler;

import com.calverex.smart.plugin.tuniaudiomanager.bean.MediaRecord;
import com.calverex.smart.plugin.tuniaudiomanager.bean.TimeUpdateResponse;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    private final TUNIAudioManager manager;
    private final MediaRecord record;

    ProgressTimerTask(TUNIAudioManager manager, MediaRecord record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public void run() {
        Handler handler = manager.mainHandler;
        if (handler == null) {
            return;
        }
        handler.post(() -> {
            if (!manager.isCurrentRecord(record)) {
                return;
            }
            int current;
            int duration;
            try {
                synchronized (record.mediaPlayer) {
                    current = record.mediaPlayer.getCurrentPosition();
                    duration = record.mediaPlayer.getDuration();
                }
            } catch (IllegalStateException e) {
                return;
            }
            if (duration > 0) {
                TimeUpdateResponse response = new TimeUpdateResponse();
                response.contextId = record.contextId;
                response.time = (float) current / duration;
                response.current = current / 1000f;
                manager.timeUpdate(response);
            }
        });
    }
}
