/*
 * Turns BLE scan health events into report maps and hands them to the logging plugin on a single
 * background worker thread. Instances of the outer class each hold at most one reference on the
 * shared reporter. The first reference creates the worker and registers the static listener with
 * the dispatcher, and the last one shuts the worker down and unregisters it. Each event goes
 * through the tracker, which may yield a report. That report is queued as a task tagged with the
 * current generation. Tasks whose generation is stale when they run, or after the map is built,
 * are skipped. Drop and delivery-failure counts carry over into the next report that is sent.
 */
package com.calverex.sdk.ble.core.analysis;

import android.os.SystemClock;

import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blescan.reliability.ScanReliabilityConfigProvider;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BleScanHealthMonitor implements ScanHealthDispatcher.Listener {
    /**
     * One reporter is shared across the process, and its monitor is the lock every method below
     * takes. The session id is random on each class load, and the clock is elapsedRealtime, so
     * timings are not shifted by wall-clock changes.
     */
    public static final ScanHealthReporter sharedMonitor = new ScanHealthReporter(
        SystemClock::elapsedRealtime,
        reportData -> {
            // A missing log plugin makes the sink return false, which the task counts as a
            // delivery failure.
            IThingLogPlugin plugin = PluginManager.service(IThingLogPlugin.class);
            if (plugin == null) {
                return false;
            }
            plugin.event("thing_rJz9jaQ82Jz47MhCJgfF0245dQRHckeY", reportData);
            return true;
        },
        UUID.randomUUID().toString()
    );
    /**
     * Held in a static field so that registering and unregistering pass the very same listener
     * object to the dispatcher.
     */
    public static final ScanHealthDispatcher.Listener scanListener =
        BleScanHealthMonitor::dispatchEvent;

    /**
     * Guards each instance so it adds or removes at most one reference, even if register or
     * unregister is called twice.
     */
    public boolean registered;

    public static void setEnabled(boolean foregroundObservation,
                                  boolean crashObservation) {
        // Reporting runs only when both flags are true; turning it off also invalidates queued
        // reports.
        sharedMonitor.setEnabled(foregroundObservation && crashObservation);
    }

    public static boolean isActive() {
        synchronized(sharedMonitor) {
            return sharedMonitor.refCount > 0;
        }
    }

    public void register() {
        synchronized(sharedMonitor) {
            if (registered) {
                return;
            }
            registered = true;
            // acquire returns true only for the first reference, so the dispatcher gets the
            // listener once however many instances register.
            if(sharedMonitor.acquire()) {
                ScanHealthDispatcher.getInstance().registerListener(scanListener);
            }
        }
    }

    public void unregister() {
        synchronized(sharedMonitor) {
            if (!registered) {
                return;
            }
            registered = false;
            // release returns true only when the last reference goes away, which is when the
            // listener is removed.
            if(sharedMonitor.release()) {
                ScanHealthDispatcher.getInstance().unregisterListener(scanListener);
            }
        }
    }

    @Override
    public void onScanHealthEvent(ScanHealthEvent event) {
        synchronized(sharedMonitor) {
            if (!registered) {
                return;
            }
            dispatchEvent(event);
        }
    }

    public static void dispatchEvent(ScanHealthEvent event) {
        synchronized(sharedMonitor) {
            // With observation switched off in the config, the event is not tracked; the attempt
            // state is reset instead, so no half-built record lingers.
            if (ScanReliabilityConfigProvider.get().isObservationEnabled()) {
                sharedMonitor.onScanHealthEvent(event);
                return;
            }
            sharedMonitor.recordBuilder.resetAttempt(sharedMonitor.clock.now());
        }
    }

    public static final class ScanHealthReporter
            implements ScanHealthDispatcher.Listener {
        /**
         * Queued reports beyond this bound are rejected and counted as dropped.
         */
        public static final int QUEUE_CAPACITY = 256;

        public final ElapsedClock clock;
        public final ReportSink sink;
        public final String reportSessionId;

        public final BleScanHealthTracker recordBuilder;
        public ThreadPoolExecutor executor;
        // Bumped to invalidate report tasks that are already queued.
        public long generation;
        /**
         * Both counters are cleared when a task snapshots them into a report and restored if that
         * report is not sent.
         */
        public long droppedCount;
        public long deliveryFailedCount;
        public int refCount;
        public boolean enabled = true;

        public ScanHealthReporter(ElapsedClock elapsedClock,
                                  ReportSink reportSink,
                                  String reportSessionId) {
            clock = elapsedClock;
            sink = reportSink;
            this.reportSessionId = reportSessionId;
            recordBuilder = new BleScanHealthTracker(reportSessionId);
        }

        public synchronized boolean acquire() {
            refCount++;
            if (refCount != 1) {
                return false;
            }
            // A single thread keeps reports in order. AbortPolicy makes execute throw when the
            // queue is full or the executor is shut down.
            executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<>(QUEUE_CAPACITY),
                    runnable -> {
                        Thread thread = new Thread(runnable,
                                "ThingBleScanHealthReporter");
                        return thread;
                    },
                    new ThreadPoolExecutor.AbortPolicy());
            // Lets the only thread exit after 30 seconds idle, so an inactive reporter holds no
            // thread.
            executor.allowCoreThreadTimeOut(true);
            return true;
        }

        public synchronized boolean release() {
            // Guards against unbalanced release calls driving the count negative.
            if (refCount == 0) {
                return false;
            }
            refCount--;
            if (refCount != 0) {
                return false;
            }
            // Bumping first makes any task that is already running see itself as stale at its next
            // check.
            generation++;
            List<Runnable> dropped = executor.shutdownNow();
            for (Runnable task : dropped) {
                // Queued reports are counted as lost only while reporting is enabled. The count
                // stays on the reporter, so the next report after a later acquire still carries
                // it.
                if (enabled && task instanceof ReportTask) {
                    droppedCount++;
                }
            }
            recordBuilder.resetAttempt(clock.now());
            return true;
        }

        public synchronized void setEnabled(boolean value) {
            // Only a true-to-false change invalidates work; re-enabling just sets the flag.
            if (enabled && !value) {
                generation++;
                recordBuilder.resetAttempt(clock.now());
                if (executor != null) {
                    for (Runnable runnable : executor.getQueue()) {
                        if (runnable instanceof ReportTask) {
                            // The queue iterator is weakly consistent, so removing while iterating
                            // does not throw.
                            executor.getQueue().remove(runnable);
                        }
                    }
                }
            }
            enabled = value;
        }

        @Override
        public synchronized void onScanHealthEvent(ScanHealthEvent event) {
            // Events that arrive with no references or while disabled are ignored without touching
            // the tracker.
            if (refCount == 0 || !enabled) {
                return;
            }
            BleScanHealthTracker.ScanHealthReport report =
                    recordBuilder.handleEvent(event, clock.now());
            if (report == null) {
                return;
            }
            // A rejection, from a full queue or a shut-down executor, loses the report but adds it
            // to the dropped count.
            try {
                executor.execute(new ReportTask(report, generation));
            } catch (RejectedExecutionException exception) {
                droppedCount++;
            }
        }

        /**
         * Reads shared fields without locking, so callers must hold this reporter's monitor.
         */
        public final boolean isCurrent(long operationGeneration) {
            return refCount > 0
                    && operationGeneration == generation
                    && enabled;
        }

        public final class ReportTask implements Runnable {
            public final BleScanHealthTracker.ScanHealthReport report;
            public final long generation;

            public ReportTask(BleScanHealthTracker.ScanHealthReport report, long generation) {
                this.report = report;
                this.generation = generation;
            }

            @Override
            public void run() {
                long dropped;
                long delivery;
                // Counters are taken and zeroed under the lock, so failures that happen during
                // delivery build up fresh rather than being lost or counted twice.
                synchronized (ScanHealthReporter.this) {
                    if (!isCurrent(generation)) {
                        return;
                    }
                    dropped = droppedCount;
                    delivery = deliveryFailedCount;
                    droppedCount = 0;
                    deliveryFailedCount = 0;
                }
                boolean staleAfterBuild = false;
                boolean sent = false;
                try {
                    // The map is built outside the lock so the sink call does not block event
                    // handling.
                    Map<String, Object> map = buildReport(reportSessionId, report,
                            dropped, delivery);
                    synchronized (ScanHealthReporter.this) {
                        staleAfterBuild = !isCurrent(generation);
                    }
                    if (!staleAfterBuild) {
                        sent = sink.deliver(map);
                    }
                } catch (RuntimeException ignore) {
                    // Failures are counted below instead of being propagated.
                }
                // For example, with a snapshot of dropped 3 and failed 1, a false from the sink
                // restores dropped to 3 and failed to 2. A task that turned stale restores 3 and 1
                // with no extra failure. An exception from building the map counts as a failure.
                if (!sent) {
                    synchronized (ScanHealthReporter.this) {
                        droppedCount += dropped;
                        deliveryFailedCount += delivery
                                + (staleAfterBuild ? 0 : 1);
                    }
                }
            }
        }
    }

    @Deprecated
    public static void legacyHook(int attemptId) {
    }

    /**
     * Starts from the legacy abnormal-scan fields, passing whether the record kind is recovery,
     * then adds the event's enum names, timings and counters.
     */
    public static Map<String, Object> buildReport(
            String reportSessionId, BleScanHealthTracker.ScanHealthReport health,
            long droppedSince, long deliveryFailedSince) {
        ScanHealthEvent event = health.event;
        Map<String, Object> data = BleConnectStatHelper.scanAbnormalFields(
                health.platformErrorCode, event.getLegacyScanCount(),
                "recovery".equals(health.type),
                event.getLegacyScanDurationMs());
        data.put("schema_version", 3);
        data.put("event", event.getEventType().name());
        data.put("channel", event.getChannel().name());
        data.put("attempt_id", event.getAttemptId());
        data.put("generation", event.getGeneration());
        data.put("lifecycle", event.getLifecycle().name());
        data.put("circuit_state", event.getCircuitState().name());
        data.put("confidence", event.getConfidence().name());
        data.put("error_code", event.getPlatformErrorCode());
        data.put("failure_reason", event.getFailureReason().name());
        data.put("suggested_action", event.getSuggestedAction().name());
        data.put("timing_bucket", event.getTimingBucket().name());
        data.put("start_reason", event.getStartReason().name());
        data.put("start_call_ms", event.getStartCallDurationMs());
        data.put("callback_delay_ms", event.getCallbackDelayMs());
        data.put("next_allowed_elapsed_ms", event.getNextAllowedElapsedMs());
        data.put("live_wrapper_count", event.getKnownLiveWrapperCount());
        data.put("foreground_known", event.isForegroundKnown());
        data.put("foreground", event.isForeground());
        data.put("background_transition_age_ms", event.getBackgroundTransitionAgeMs());
        data.put("probe_permit_pending", event.isProbePermitPending());
        data.put("uid", event.getUid());
        data.put("pid", event.getPid());
        data.put("process_name", event.getProcessName());
        data.put("raw_channel_starts_30s", event.getRawChannelStartCount30s());
        data.put("raw_combined_starts_30s", event.getRawCombinedStartCount30s());
        data.put("completed_channel_starts_30s", event.getCompletedChannelStartCount30s());
        data.put("completed_combined_starts_30s", event.getCompletedCombinedStartCount30s());
        data.put("ongoing_combined", event.getOngoingCombinedCount());
        data.put("callback_starts_near_background_30s", event.getCallbackStartsWithinBackground10s30s());
        data.put("pi_starts_near_background_30s", event.getPiStartsWithinBackground10s30s());
        data.put("combined_starts_near_background_30s", event.getStartsWithinBackground10s30s());
        // These constants fit the errors-only mode: every report is kept at a full sampling rate,
        // and none is a sampled normal success.
        data.put("sample_rate_permyriad", 10000);
        data.put("sampled_normal_success", Boolean.FALSE);
        data.put("reporter_dropped_since_previous", droppedSince);
        data.put("report_mode", "errors_only");
        data.put("record_kind", health.type);
        data.put("report_session_id", reportSessionId);
        data.put("report_id", health.reportId);
        data.put("event_elapsed_ms", event.getEventElapsedMs());
        // False whenever either legacy value is negative, for example a count of -1 with a
        // duration of 500.
        data.put("legacy_scan_stats_known",
                event.getLegacyScanCount() >= 0 && event.getLegacyScanDurationMs() >= 0);
        data.put("failure_phase", BleScanHealthReportPolicy.failurePhase(event));
        data.put("reporter_delivery_failed_since_previous", deliveryFailedSince);
        // incident_id is added only when the tracker tagged the attempt; otherwise the key is
        // absent.
        if (health.failureEventId != null) {
            data.put("incident_id", health.failureEventId);
        }
        // Only recovery records carry a duration.
        if ("recovery".equals(health.type)) {
            data.put("recovery_duration_ms", health.durationMs);
        }
        return data;
    }

    /**
     * Supplies the timestamps passed to the tracker; the shared reporter uses milliseconds since
     * boot.
     */
    public interface ElapsedClock {
        long now();
    }

    /**
     * Returns whether the map was handed off; false or an exception is counted as a delivery
     * failure.
     */
    public interface ReportSink {
        boolean deliver(Map<String, Object> reportData);
    }
}
