/*
 * Runs one BLE scan health session at a time. start opens a new generation of the generation
 * cache and a stamp for the session; every step after that (StartScanTask, the session opening in
 * ScanSessionListener, health events, config snapshots and updates, the timeout) runs on the
 * service's scheduler and is dropped once its generation or stamp is no longer current, so work
 * of an ended session never reaches the listener. While the session is open, the scan's health
 * events (ScanHealthDispatcher) go through a ScanHealthController, which evaluates them only while
 * scan observation is on (ScanReliabilityConfigProvider, newest revision wins; switching it on
 * replays the latest events of the main channel); each result goes to the session's listener.
 * stop or the timeout ends the session.
 */
package com.calverex.smart.ble.bs.scanhealth;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.calverex.sdk.blelib.search.reliability.ScanChannel;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blescan.reliability.ScanReliabilityConfig;
import com.calverex.sdk.blescan.reliability.ScanReliabilityConfigProvider;
import com.calverex.smart.bluet.api.scanhealth.ThingBleScanHealthListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ScanHealthRequest;
import unnamed.ScanHealthResponse;
import unnamed.ScanHealthResult;

public final class ThingBleScanHealthService implements ScanHealthDispatcher.Listener {
    public static final long DEFAULT_STOP_REQUEST_EXPIRE_TIMEOUT_MS = 10_000L;
    private static final String SESSION_KEY = "scan_health_session";

    private final Scheduler scheduler;
    /** True while no session is open. */
    private final AtomicBoolean stopFlag = new AtomicBoolean(true);
    private final GenerationCache<String> generationCache = new GenerationCache<>();
    private final ScanHealthController controller;
    private final ConfigListener configListener = new ConfigListener();
    private final long stopRequestExpireTimeoutMs;
    private volatile ThingBleScanHealthListener listener;
    private volatile GenerationCache.Stamp<String> sessionStamp;
    private volatile long timeoutMs;

    public ThingBleScanHealthService() {
        this(new Handler(Looper.getMainLooper()), DEFAULT_STOP_REQUEST_EXPIRE_TIMEOUT_MS);
    }

    public ThingBleScanHealthService(Handler handler, long stopRequestExpireTimeoutMs) {
        this.scheduler = new Scheduler(handler);
        this.stopRequestExpireTimeoutMs = stopRequestExpireTimeoutMs;
        this.controller = new ScanHealthController(stopRequestExpireTimeoutMs);
    }

    /**
     * Opens a session that ends a running one first. A timeout of 0 or less never ends it.
     */
    public synchronized void start(ThingBleScanHealthListener listener, long timeoutMs) {
        endSession();
        this.listener = listener;
        this.timeoutMs = timeoutMs;
        stopFlag.set(false);
        generationCache.activate();
        GenerationCache.Stamp<String> stamp = generationCache.stamp(SESSION_KEY);
        sessionStamp = stamp;
        new StartScanTask(this, stamp, listener).run();
    }

    public synchronized void stop() {
        endSession();
    }

    public boolean isRunning() {
        return !stopFlag.get();
    }

    /** Asks the session's engine (health query, stop announcement). */
    public ScanHealthResponse request(ScanHealthRequest request) {
        return controller.handleRequest(request, SystemClock.elapsedRealtime());
    }

    @Override
    public void onScanHealthEvent(ScanHealthEvent event) {
        new HealthEventTask(this, generationCache.getGeneration(), event).run();
    }

    private void endSession() {
        stopFlag.set(true);
        generationCache.invalidate();
        scheduler.cancel();
        ScanHealthDispatcher.getInstance().unregisterListener(this);
        ScanReliabilityConfigProvider.unregisterListener(configListener);
        controller.reset(stopRequestExpireTimeoutMs);
        listener = null;
        sessionStamp = null;
    }

    private void deliver(ScanHealthResult result) {
        ThingBleScanHealthListener current = listener;
        if (current != null) {
            current.onScanHealthResult(result);
        }
    }

    private void applyObservation(boolean enabled, long revision, boolean replay) {
        long now = SystemClock.elapsedRealtime();
        List<ScanHealthEvent> events = replay
                ? ScanHealthDispatcher.getInstance().getLatestEvents(ScanChannel.CALLBACK_MAIN) : null;
        for (ScanHealthResult result : controller.update(enabled, revision, events, now).getEvents()) {
            deliver(result);
        }
    }

    static Scheduler getScheduler(ThingBleScanHealthService service) {
        return service.scheduler;
    }

    static AtomicBoolean getStopFlag(ThingBleScanHealthService service) {
        return service.stopFlag;
    }

    static GenerationCache<String> getGenerationCache(ThingBleScanHealthService service) {
        return service.generationCache;
    }

    static boolean isCurrentGeneration(ThingBleScanHealthService service, long generation) {
        return !service.stopFlag.get() && service.generationCache.isCurrent(generation);
    }

    @SuppressWarnings("unchecked")
    static boolean isCurrentGeneration(ThingBleScanHealthService service, GenerationCache.Stamp stamp) {
        return !service.stopFlag.get() && service.generationCache.isValid(stamp);
    }

    /** Second step of start, run by ScanSessionListener while the session's stamp is valid. */
    static void openSession(ThingBleScanHealthService service) {
        ScanHealthDispatcher.getInstance().registerListener(service);
        long generation = service.generationCache.getGeneration();
        if (service.timeoutMs > 0) {
            service.scheduler.schedule(new TimeoutTask(service, generation), service.timeoutMs);
        }
        new SnapshotTask(service, generation,
                ScanReliabilityConfigProvider.registerListenerAndGetSnapshot(service.configListener)).run();
    }

    static void handleHealthEvent(ThingBleScanHealthService service, ScanHealthEvent event,
                                  long generation) {
        ScanHealthResult result = service.controller.evaluate(event, SystemClock.elapsedRealtime());
        if (result != null) {
            service.deliver(result);
        }
    }

    static void reportObservation(ThingBleScanHealthService service, boolean enabled,
                                  long revision, boolean replay, long generation) {
        service.applyObservation(enabled, revision, replay);
    }

    static void reportObservation(ThingBleScanHealthService service, boolean enabled,
                                  long revision, boolean replay, GenerationCache.Stamp stamp) {
        service.applyObservation(enabled, revision, replay);
    }

    static void onTimeout(ThingBleScanHealthService service, long generation) {
        ThingBleScanHealthListener current = service.listener;
        synchronized (service) {
            if (!isCurrentGeneration(service, generation)) {
                return;
            }
            service.endSession();
        }
        if (current != null) {
            current.onScanHealthTimeout();
        }
    }

    /**
     * Follows the scan reliability config for the open session: each change is handed on as a
     * ConfigUpdateTask, which reports the observation flag of the config in force when it runs.
     */
    final class ConfigListener implements ScanReliabilityConfigProvider.Listener {
        private volatile ScanReliabilityConfig config = ScanReliabilityConfigProvider.get();

        boolean isObservationEnabled() {
            return config.isObservationEnabled();
        }

        @Override
        public void onScanReliabilityConfigChanged(ScanReliabilityConfig config, long revision) {
            this.config = config;
            GenerationCache.Stamp<String> stamp = sessionStamp;
            if (stamp != null) {
                new ConfigUpdateTask(ThingBleScanHealthService.this, stamp, this, revision).run();
            }
        }
    }

    /**
     * The session's work queue on one Handler: execute queues in order, schedule after a delay,
     * and cancel drops everything still queued (never work of another scheduler on that Handler).
     */
    public static final class Scheduler {
        private final Handler handler;
        private final Object token = new Object();

        Scheduler(Handler handler) {
            this.handler = handler;
        }

        public void execute(Runnable runnable) {
            handler.postAtTime(runnable, token, SystemClock.uptimeMillis());
        }

        public void schedule(Runnable runnable, long delayMs) {
            handler.postAtTime(runnable, token, SystemClock.uptimeMillis() + Math.max(0L, delayMs));
        }

        public void cancel() {
            handler.removeCallbacksAndMessages(token);
        }
    }
}
