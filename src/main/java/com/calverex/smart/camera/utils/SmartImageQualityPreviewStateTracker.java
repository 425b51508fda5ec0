/*
 * Holds the latest preview state (device id, scene, started flag) in static fields and passes each
 * change on the main thread to listeners held by weak references. dispatchPreviewState stores the
 * state and posts a notification to the listeners registered then. registerListener adds a
 * listener once and, if a preview is currently started, replays it. Cleared references are pruned
 * during notification, registration and unregistration, so callers need not unregister before
 * their listeners are collected.
 */
package com.calverex.smart.camera.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.SafeHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.L;

public final class SmartImageQualityPreviewStateTracker {

    /**
     * Every callback is posted here, so listeners always run on the main thread, whatever thread
     * dispatches or registers.
     */
    private static final Handler handler = new SafeHandler(Looper.getMainLooper());

    public interface Listener {
        void onPreviewStateChanged(@NonNull String deviceId, @NonNull String scene, boolean isStart);
    }

    private static volatile String devId;
    private static volatile String scene;
    private static volatile boolean started;

    private static final CopyOnWriteArrayList<WeakReference<Listener>> listeners =
            new CopyOnWriteArrayList<>();

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so removing entries inside the loop does not
     * throw ConcurrentModificationException.
     */
    private static void purgeDeadListeners() {
        try {
            for (WeakReference<Listener> ref : listeners) {
                if (ref.get() == null) {
                    listeners.remove(ref);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the listeners that were registered when the state was dispatched and still are; one
     * registered since then has the state replayed instead.
     */
    private static void notifyListeners(List<WeakReference<Listener>> targets,
                                        String currentDevId, String currentScene, boolean isStart) {
        for (WeakReference<Listener> ref : targets) {
            if (!listeners.contains(ref)) {
                continue;
            }
            Listener listener = ref.get();
            if (listener == null) {
                listeners.remove(ref);
                continue;
            }
            listener.onPreviewStateChanged(currentDevId, currentScene, isStart);
        }
    }

    /**
     * Always reports isStart as true, because registerListener posts a replay only while started
     * is set.
     */
    private static void notifyNewListener(Listener listener, String currentDevId, String currentScene) {
        for (WeakReference<Listener> ref : listeners) {
            if (ref.get() == listener) {
                listener.onPreviewStateChanged(currentDevId, currentScene, true);
                return;
            }
        }
    }

    public static void dispatchPreviewState(@NonNull String devId,
                                            @NonNull String scene,
                                            boolean isStart) {
        // Null or empty ids are dropped without updating the stored state or notifying anyone.
        if (TextUtils.isEmpty(devId)) {
            L.i("SIQPreviewTracker", "onPreviewStateChanged skipped, devId empty");
            return;
        }
        SmartImageQualityPreviewStateTracker.devId = devId;
        SmartImageQualityPreviewStateTracker.scene = scene;
        SmartImageQualityPreviewStateTracker.started = isStart;

        L.d("SIQPreviewTracker",
                "onPreviewStateChanged devId=" + devId +
                        " scene=" + scene +
                        " isStart=" + isStart +
                        " listenerSize=" + listeners.size());

        // Copies are captured now, so the posted task reports this call's values even if a later
        // dispatch overwrites the static fields before the task runs.
        final String dev = devId;
        final String sc = scene;
        final boolean st = isStart;
        final List<WeakReference<Listener>> targets = new ArrayList<>(listeners);
        handler.post(() -> notifyListeners(targets, dev, sc, st));
    }


    public static void registerListener(@NonNull Listener listener) {
        purgeDeadListeners();

        // The duplicate check compares by identity, so registering the same listener again adds no
        // entry and triggers no replay.
        for (WeakReference<Listener> ref : listeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
        L.d("SIQPreviewTracker", "register listener=" + listener + " size=" + listeners.size());

        // Replay the current started preview state to the new listener
        if (devId != null && started) {
            // These values are read at registration time and are delivered on a later turn of the
            // main loop.
            final String dev = devId;
            final String sc = scene;
            handler.post(() -> notifyNewListener(listener, dev, sc));
        }
    }

    public static void unregisterListener(@NonNull Listener listener) {
        // One pass removes this listener's entry and any cleared references. An unknown listener
        // leaves the list unchanged.
        for (WeakReference<Listener> ref : listeners) {
            Listener l = ref.get();
            if (l == null || l == listener) {
                listeners.remove(ref);
            }
        }
        L.d("SIQPreviewTracker", "unregister listener=" + listener + " size=" + listeners.size());
    }
}
