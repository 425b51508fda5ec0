/*
 * Decides when a BLE scan should be started, restarted or stopped by turning calls from any thread
 * into Runnables handed to runOnOwner. The public methods read and write the shared fields
 * (hasDemand, pendingStart, desiredScanLevel, desiredGeneration, foreground and the shutdown
 * flags) only inside those posted Runnables. Demand calls and restart calls both end in
 * PendingStart records passed to enqueueStart. Each record carries a generation number that
 * increases by one per request and the highest scan level asked for during the current demand.
 * Foreground changes and main-callback health events adjust or resolve that pending work. Shutdown
 * clears demand, requests a stop while a physical barrier exists, and is finished through
 * maybeCompleteShutdown, which is re-checked after every main-callback health event.
 */
package com.calverex.sdk.blescan.reliability;

import com.calverex.sdk.blelib.search.reliability.ScanChannel;
import com.calverex.sdk.blelib.search.reliability.ScanCircuitState;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;

import unnamed.Tracer;

/**
 * ScanRestartArbiter
 * 扫描重启仲裁器
 *
 * 所有请求都通过 runOnOwner 投递到所属线程上执行。
 */
public final class ScanRestartArbiter implements ScanHealthDispatcher.Listener {

    /**
     * Stores the new foreground state on the owner thread and then adjusts pending maintenance
     * work. In foreground, a pending maintenance start is refreshed; failing that, foreground
     * maintenance is scheduled when there is demand and a physical barrier. In background with
     * background maintenance disabled, a pending maintenance start is cancelled. The parameter is
     * final so the anonymous Runnable can capture it.
     */
    public void onForegroundChanged(final boolean foreground) {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                // Set on every call, so it lets other code tell a reported state apart from the
                // field's initial value.
                foregroundKnown = true;
                // The qualified form is required because the captured parameter named foreground
                // shadows the field inside the Runnable.
                ScanRestartArbiter.this.foreground = foreground;
                if (foreground) {
                    // Read once into a local so the null test and the reason test apply to the
                    // same object; on the owner thread nothing between them replaces it.
                    PendingStart start = pendingStart;
                    if (start != null && isMaintenanceReason(start.reason)) {
                        refreshPendingStart(pendingStart, clock.elapsedRealtime());
                        // Returning here gives the refresh precedence: when a maintenance start
                        // was already pending, the foreground scheduling below is skipped for this
                        // call.
                        return;
                    }
                }
                // Reached in foreground only when no maintenance start is pending. hasDemand and
                // hasPhysicalBarrier() must both hold, so without demand a switch to foreground
                // schedules nothing.
                if (foreground) {
                    if (hasDemand && hasPhysicalBarrier()) {
                        scheduleForegroundMaintenance(clock.elapsedRealtime());
                        return;
                    }
                }
                // The background branch cancels only when config disables background maintenance.
                // A pending start whose reason is not a maintenance reason is left in place in
                // either state.
                if (!foreground && !config.isBackgroundMaintenanceEnabled()) {
                    PendingStart start = pendingStart;
                    if (start != null && isMaintenanceReason(start.reason)) {
                        cancelPendingMaintenanceStart();
                    }
                }
            }
        });
    }

    /**
     * Demand is cleared asynchronously inside the posted Runnable, not during this call, so the
     * caller returns before hasDemand changes.
     */
    public void onLogicalDemandEmpty() {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                // shutdown calls this same routine, placing it before its stop request.
                clearDemandOnOwner();
            }
        });
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
    }

    /**
     * The timestamp is taken when the owner task runs, not when the caller observed the result, so
     * any delay in runOnOwner shifts the recorded time.
     */
    public void onResultObserved() {
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                recordResultObserved(clock.elapsedRealtime());
            }
        });
    }

    /**
     * Events are filtered on the caller's thread before posting. Null events and every channel
     * other than CALLBACK_MAIN are dropped, so only main-callback events reach the owner thread.
     */
    @Override
    public void onScanHealthEvent(final ScanHealthEvent event) {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        if (event != null && event.getChannel() == ScanChannel.CALLBACK_MAIN) {
            runOnOwner(new Runnable() {
                @Override
                public void run() {
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    // The event is captured as a final parameter and handled on the owner thread,
                    // in the same task as the shutdown check below.
                    handleAttemptEvent(event);
                    // Runs after every handled main-callback event, in addition to the direct call
                    // in shutdown. A shutdown that could not finish at once is re-checked each
                    // time handleAttemptEvent has run.
                    maybeCompleteShutdown();
                }
            });
        }
    }

    /**
     * Unlike requestScanWithFunctionalRestart, this method never creates demand: when hasDemand is
     * false the request is dropped and no PendingStart is built.
     */
    public void requestFunctionalRestart(final ScanStartReason reason, final int scanLevel) {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                if (!hasDemand) {
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    return;
                }
                // Within this method the level only ratchets up. For example, a current level of 2
                // and a request for 1 keep 2, while a request for 3 raises it to 3.
                desiredScanLevel = Math.max(desiredScanLevel, scanLevel);
                // Each accepted request gets a fresh generation; for example 7 becomes 8, so this
                // PendingStart is numbered after every earlier one.
                desiredGeneration = desiredGeneration + 1L;
                // The arguments are generation, level, normalized reason and request time,
                // followed by false and -1L. These are the same fixed trailing values that
                // requestScanWithFunctionalRestart passes.
                enqueueStart(new PendingStart(
                        desiredGeneration,
                        desiredScanLevel,
                        normalizeFunctionalReason(reason),
                        clock.elapsedRealtime(),
                        false,
                        -1L));
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
            }
        });
    }

    /**
     * All the logic sits in requestScanOnOwner. This wrapper only captures scanLevel and posts it
     * to the owner thread.
     */
    public void requestScan(final int scanLevel) {
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                requestScanOnOwner(scanLevel);
            }
        });
    }

    /**
     * Creates demand and enqueues a restart within one owner task. No other owner task can
     * therefore observe the raised hasDemand without the matching PendingStart. Requests are
     * ignored once shutdownRequested is set.
     */
    public void requestScanWithFunctionalRestart(final ScanStartReason reason, final int scanLevel) {
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                if (shutdownRequested) {
                    return;
                }
                // A single now is used for the config step, the counter resets, the circuit check
                // and the PendingStart, so they all agree on one instant.
                long now = clock.elapsedRealtime();
                // Runs before the config.isCircuitEnforced() read below, so that read happens only
                // after pending config has been applied at this instant.
                applyPendingConfig(now);
                // hadDemand separates a fresh start from an added request. A fresh start replaces
                // the level and resets the retry counters, the no-result backoff and the no-result
                // due time against now. An added request only raises the level.
                boolean hadDemand = hasDemand;
                hasDemand = true;
                if (!hadDemand) {
                    // Replacing the level instead of taking the max lets fresh demand start lower
                    // than a level left over from earlier demand. For example, an old level of 3
                    // and a new request for 1 give 1.
                    desiredScanLevel = scanLevel;
                    resetErrorRetryCounters();
                    noResultBackoff.reset();
                    resetNoResultDue(now);
                } else {
                    // While demand continues the level never drops; for example, a current level
                    // of 3 and a request for 1 stay at 3.
                    desiredScanLevel = Math.max(desiredScanLevel, scanLevel);
                }
                // The generation is bumped on both paths, so each call yields a newer PendingStart
                // even when the level is unchanged.
                desiredGeneration = desiredGeneration + 1L;
                // Normalized once and reused for both the circuit check and the PendingStart, so
                // the two cannot disagree about the reason.
                ScanStartReason normalizedReason = normalizeFunctionalReason(reason);
                // The && chain short-circuits in order. onFunctionalRecoverySignal is called only
                // for PERMISSION_CHANGED while the circuit is enforced and getState(now) reports
                // OPEN. PROBE_PERMIT_CHANGED is dispatched only if that call returns true. The
                // start is enqueued whatever the outcome.
                if (normalizedReason == ScanStartReason.PERMISSION_CHANGED
                        && config.isCircuitEnforced()
                        && circuit.getState(now) == ScanCircuitState.OPEN
                        && circuit.onFunctionalRecoverySignal(now)) {
                    dispatchPolicyEvent(ScanEventType.PROBE_PERMIT_CHANGED,
                            normalizedReason, now, ScanFailureReason.NONE);
                }
                enqueueStart(new PendingStart(
                        desiredGeneration,
                        desiredScanLevel,
                        normalizedReason,
                        now,
                        false,
                        -1L));
            }
        });
    }

    /**
     * Once shutdownCompleted is set, a call only runs completion on the owner thread and changes
     * nothing else. Otherwise the completion is stored for later. A second call made before
     * completion replaces the stored completion.
     */
    public void shutdown(final Runnable completion) {
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                if (shutdownCompleted) {
                    // completion may be null, in which case nothing is run.
                    if (completion != null) {
                        completion.run();
                    }
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    return;
                }
                // The flag is set first, so requestScanWithFunctionalRestart ignores every request
                // whose task runs after this one.
                shutdownRequested = true;
                shutdownCompletion = completion;
                // Order: flag, stored completion, demand cleared, then a stop requested only while
                // hasPhysicalBarrier() is true. Without a barrier no stop is requested, and the
                // check below may finish at once.
                clearDemandOnOwner();
                if (hasPhysicalBarrier()) {
                    requestStopOnOwner();
                }
                // If a stop was requested, completion may still be outstanding after this call.
                // onScanHealthEvent repeats this check after each main-callback event.
                maybeCompleteShutdown();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
            }
        });
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
    }
}
