/*
 * Measures elapsed uptime through one shared singleton. start and stop switch recording on and
 * off, and observeFragment ties the clock to an activity's lifecycle. Pausing clears the start
 * time, and resuming restarts it while recording is on. getElapsedTime reports the time since the
 * latest start or resume.
 */
package com.calverex.smart.intelligence_bridge.utils;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class StatTabRecorder {
    private StatTabRecorder() {
    }

    private static final StatTabRecorder instance = new StatTabRecorder();

    /**
     * running says whether recording is on; a startTime of zero means the clock is not counting.
     */
    private  boolean running = false;
    private long startTime;

    public static StatTabRecorder getInstance() {
        return instance;
    }

    public Long getElapsedTime() {
        // Returns zero while stopped or paused. For example, starting at 5000 ms uptime and
        // reading at 7500 gives 2500. Time from before a pause is not kept, because resume
        // restarts the count.
        if (startTime == 0) return 0L;
        return SystemClock.uptimeMillis() - startTime;
    }

    /**
     * Pauses timing while the fragment's activity is paused and restarts it on resume if recording is running.
     */
    public void observeFragment(Fragment self) {
        FragmentActivity activity = self.getActivity();
        if (activity == null) return;
        // Each call adds another observer to the activity, and all observers share this
        // singleton's fields.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                if (running) {
                    startTime = SystemClock.uptimeMillis();
                }
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                // Clears the start time even while running so that paused time is excluded;
                // running stays set so the next resume restarts the clock.
                startTime = 0;
            }
        });
    }

    public void start() {
        running = true;
        startTime = SystemClock.uptimeMillis();
    }

    public void stop() {
        running = false;
        startTime = 0;
    }

}
