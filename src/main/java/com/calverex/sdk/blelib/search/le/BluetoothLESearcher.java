/*
 * Runs Bluetooth LE scans as a process-wide singleton, one attempt at a time, and reports each
 * step as a scan health event. Public start and stop calls are posted to one worker handler. All
 * attempt state is read and changed only there, and platform scan callbacks are posted back to the
 * same handler. Each attempt gets a sequence id and is tied to the command that started it. A stop
 * barrier holds the scanner and callback pair that is currently live, so stops, stale callbacks
 * and blocked starts can be told apart. Legacy calls use command id 0, and an explicit command
 * with a non-zero id can pre-empt them.
 */
package com.calverex.sdk.blelib.search.le;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.RestrictTo;

import com.calverex.sdk.blelib.BleBizDelegateManager;
import com.calverex.sdk.blelib.search.BluetoothSearcher;
import com.calverex.sdk.blelib.search.SearchResult;
import com.calverex.sdk.blelib.search.reliability.ScanAppStateTracker;
import com.calverex.sdk.blelib.search.reliability.ScanAttemptCommand;
import com.calverex.sdk.blelib.search.reliability.ScanChannel;
import com.calverex.sdk.blelib.search.reliability.ScanConfidence;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureClassifier;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blelib.search.reliability.ScanLifecycle;
import com.calverex.sdk.blelib.search.reliability.ScanOperationLedger;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;
import com.calverex.sdk.blelib.search.reliability.ScanStopBarrier;
import com.calverex.sdk.blelib.search.reliability.ScanStopRetryBackoff;
import com.calverex.sdk.blelib.search.reliability.ScanSuggestedAction;
import com.calverex.sdk.blelib.search.response.BluetoothSearchResponse;
import com.calverex.sdk.blelib.search.response.SearchResponse;
import com.calverex.sdk.blelib.utils.BluetoothUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Single LE scanner front end. The shared fields below are reached through getInstance, and
 * per-attempt state lives in ScanAttempt.
 */
@SuppressLint("MissingPermission")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class BluetoothLESearcher extends BluetoothSearcher {

    /**
     * Earliest point, measured from the attempt start, at which a silent attempt is treated as
     * provisionally active.
     */
    private static final long SETTLE_FROM_ATTEMPT_START_MS = 3_000L;
    /**
     * Minimum gap after startScan returns before the provisional settle may fire; scheduleSettle
     * takes whichever of the two points is later.
     */
    private static final long SETTLE_AFTER_CALL_RETURN_MS = 500L;

    /**
     * Source of attempt ids for every start that gets past the ownership check. An id is used up
     * even when the start fails before a scanner exists, so ids in events can skip.
     */
    private final AtomicLong attemptSequence = new AtomicLong();
    /**
     * Incremented on each legacy start, so every legacy command carries a new generation.
     */
    private final AtomicLong legacyGeneration = new AtomicLong();
    private final BleBizDelegateManager delegateManager =
            BleBizDelegateManager.getInstance();
    private final ScanFailureClassifier failureClassifier =
            new ScanFailureClassifier();
    private final ScanOperationLedger operationLedger =
            ScanOperationLedger.getInstance();
    /**
     * Owns the live scanner and callback pair and the ids that own it. isCurrent and stopOnWorker
     * compare against it before acting.
     */
    private final ScanStopBarrier<BluetoothLeScanner, ScanCallback>
            stopBarrier = new ScanStopBarrier<>();

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Scan level reused by startScanBluetooth. Starts at 2 and is overwritten by every
     * startLeScanBluetooth call.
     */
    private int legacyScanLevel = 2;
    private HandlerThread fallbackWorkerThread;
    /**
     * Volatile because platform callbacks read it from binder threads. Writes happen under the
     * instance lock.
     */
    private volatile Handler workerHandler;
    /**
     * The attempt in flight, or null. It is touched only by tasks running on the worker handler,
     * which is why it needs no lock.
     */
    private ScanAttempt activeAttempt;

    private BluetoothLESearcher() {
        bluetoothAdapter = BluetoothUtils.getBluetoothAdapter();
    }

    /**
     * The instance is created when Holder is first loaded, which is on the first call here.
     */
    public static BluetoothLESearcher getInstance() {
        return Holder.get();
    }

    /**
     * Attaches the worker handler used for scan work, unless one is already set.
     */
    public synchronized void attachWorkerHandler(Handler handler) {
        // Only the first non-null handler is kept. Once getWorkerHandler has created its fallback
        // thread, later attach calls have no effect.
        if (handler != null && workerHandler == null) {
            workerHandler = handler;
        }
    }

    /**
     * Creates a dedicated handler thread lazily if nothing was attached. Every later post reuses
     * that same looper, so tasks run in posting order.
     */
    private synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            fallbackWorkerThread = new HandlerThread("ThingBleScanWorker");
            fallbackWorkerThread.start();
            workerHandler = new Handler(fallbackWorkerThread.getLooper());
        }
        return workerHandler;
    }

    private void runOnWorker(Runnable command) {
        getWorkerHandler().post(command);
    }

    /**
     * @Description start scan legacy scanner
     */
    @Override
    public void startScanBluetooth(BluetoothSearchResponse response) {
        // Reuses the level from the last startLeScanBluetooth call, or 2 if there was none.
        startLeScanBluetooth(legacyScanLevel, response);
    }

    /**
     * @Description start scan low energy scanner
     * @param scanLevel the scan level; 0 selects low-power scanning.
     * @param response the scan call back
     */
    public void startLeScanBluetooth(int scanLevel, final BluetoothSearchResponse response) {
        legacyScanLevel = scanLevel;
        // Checked on the calling thread. With Bluetooth off, the response is cancelled at once and
        // no command or generation is used up.
        if (!BluetoothUtils.isBluetoothEnabled()) {
            if (response != null) {
                response.onSearchCanceled();
            }
            return;
        }

        // Adapts the caller's response to the internal interface one call at a time. A null
        // response stays null, and every notify helper skips null.
        SearchResponse internalResponse = response == null ? null : new SearchResponse() {
            @Override
            public void onSearchStarted() {
                response.onSearchStarted();
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                response.onDeviceFounded(device);
            }

            @Override
            public void onSearchStopped() {
                response.onSearchStopped();
            }

            @Override
            public void onSearchCanceled() {
                response.onSearchCanceled();
            }
        };
        // Command id 0 marks a legacy-owned attempt, which stopScanBluetooth and
        // cancelScanBluetooth address by that same id.
        startScanAttempt(ScanAttemptCommand.builder()
                .commandId(0L)
                .generation(legacyGeneration.incrementAndGet())
                .scanLevel(scanLevel)
                .startReason(ScanStartReason.LEGACY)
                .build(), internalResponse);
    }

    /**
     * Starts one active-scan attempt using an explicit command/generation pair.
     */
    public void startScanAttempt(ScanAttemptCommand command,
                                 SearchResponse response) {
        // A null command is replaced by one with generation -1 and an UNKNOWN reason, so the
        // worker code never sees null. Whether it passes hasValidOwnership depends on that class.
        ScanAttemptCommand safeCommand = command != null ? command :
                ScanAttemptCommand.builder()
                        .generation(-1L)
                        .scanLevel(2)
                        .startReason(ScanStartReason.UNKNOWN)
                        .build();
        runOnWorker(() -> {
            // A rejected command never reaches the scanner. dispatchUnstartedFailure cancels
            // legacy responses and the next branch cancels the rest, so the response gets exactly
            // one cancel either way.
            if (!safeCommand.hasValidOwnership()) {
                dispatchUnstartedFailure(safeCommand, response,
                        attemptSequence.incrementAndGet(), SystemClock.elapsedRealtime(),
                        ScanFailureReason.START_EXCEPTION,
                        ScanSuggestedAction.CHECK_PERMISSION_OR_SETTINGS);
                if (safeCommand.getStartReason() != ScanStartReason.LEGACY) {
                    safeSearchCanceled(response);
                }
                return;
            }
            // Legacy starts go through a pre-step that first stops an earlier legacy attempt.
            // Other commands go straight to startOnWorker.
            if (safeCommand.getStartReason() == ScanStartReason.LEGACY) {
                startLegacyOnWorker(safeCommand, response);
            } else {
                startOnWorker(safeCommand, response);
            }
        });
    }

    /**
     * Stops the current attempt only when the command ID still matches.
     */
    public void stopScanAttempt(long commandId) {
        // stopOnWorker ignores the request unless both the active attempt and the stop barrier
        // belong to this command id. A stale id is silently dropped.
        runOnWorker(() -> stopOnWorker(
                commandId, ScanStopNotification.STOP));
    }

    @Override
    public void stopScanBluetooth() {
        // Legacy stop targets command id 0 and reports onSearchStopped.
        stopScanAttempt(0L);
    }

    @Override
    public void cancelScanBluetooth() {
        // Same as a legacy stop, except the response is told onSearchCanceled.
        runOnWorker(() -> stopOnWorker(
                0L, ScanStopNotification.CANCEL));
    }

    public void onBluetoothStateChanged(boolean enabled) {
        runOnWorker(() -> {
            if (enabled) {
                // Re-reads the adapter on enable so later starts use a fresh instance.
                bluetoothAdapter = BluetoothUtils.getBluetoothAdapter();
            } else {
                // On disable, the attempt is cleared without calling stopScan.
                clearByBluetoothOffOnWorker();
            }
        });
    }

    private void startLegacyOnWorker(ScanAttemptCommand command,
                                     SearchResponse response) {
        // A legacy start may replace another legacy attempt but never one owned by a non-zero
        // command. In that case it is reported as blocked and cancelled.
        if (activeAttempt != null) {
            if (activeAttempt.command.getCommandId() != 0L) {
                dispatchStartBlocked(command,
                        SystemClock.elapsedRealtime());
                safeSearchCanceled(response);
                return;
            }
            // Stops the old legacy attempt first. If that stop fails, or the barrier still holds a
            // pair, the new legacy start is refused rather than stacked.
            stopOnWorker(0L, ScanStopNotification.STOP);
            if (activeAttempt != null || stopBarrier.hasActive()) {
                dispatchStartBlocked(command,
                        SystemClock.elapsedRealtime());
                safeSearchCanceled(response);
                return;
            }
        } else if (stopBarrier.hasActive()) {
            dispatchStartBlocked(command,
                    SystemClock.elapsedRealtime());
            safeSearchCanceled(response);
            return;
        }
        startOnWorker(command, response);
    }

    private void startOnWorker(ScanAttemptCommand command,
                               SearchResponse response) {
        // Taken before any pre-emptive stop. It is re-read at 243 so the time spent stopping is
        // not counted in the new attempt's start time.
        long startElapsedMs = SystemClock.elapsedRealtime();
        if (activeAttempt != null) {
            // Only a non-zero command can pre-empt, and only a legacy attempt. Its response is
            // told onSearchCanceled rather than onSearchStopped.
            if (command.getCommandId() != 0L
                    && activeAttempt.command.getCommandId() == 0L) {
                stopOnWorker(0L, ScanStopNotification.CANCEL);
            }
            // Any attempt still present, or a barrier still held, blocks this start. On this path
            // no response callback is made.
            if (activeAttempt != null || stopBarrier.hasActive()) {
                dispatchStartBlocked(command,
                        SystemClock.elapsedRealtime());
                return;
            }
            startElapsedMs = SystemClock.elapsedRealtime();
        } else if (stopBarrier.hasActive()) {
            dispatchStartBlocked(command, startElapsedMs);
            return;
        }

        // The id is taken before the scanner lookup, so early failures below still carry a
        // distinct attempt id.
        long attemptId = attemptSequence.incrementAndGet();
        BluetoothLeScanner scanner;
        try {
            // An exception from the adapter is reported as START_EXCEPTION and no attempt is
            // created.
            scanner = bluetoothAdapter == null ? null
                    : bluetoothAdapter.getBluetoothLeScanner();
        } catch (final Exception e) {
            dispatchUnstartedFailure(command, response, attemptId,
                    startElapsedMs,
                    ScanFailureReason.START_EXCEPTION,
                    ScanSuggestedAction.CHECK_PERMISSION_OR_SETTINGS);
            return;
        }
        // A null scanner with Bluetooth on maps to INTERNAL_ERROR with
        // CHECK_PERMISSION_OR_SETTINGS. With Bluetooth off it maps to BLUETOOTH_OFF with
        // RETRY_LATER.
        if (scanner == null) {
            boolean enabled = isBluetoothEnabledSafely();
            dispatchUnstartedFailure(command, response, attemptId,
                    startElapsedMs,
                    enabled ? ScanFailureReason.INTERNAL_ERROR
                            : ScanFailureReason.BLUETOOTH_OFF,
                    enabled ? ScanSuggestedAction.CHECK_PERMISSION_OR_SETTINGS
                            : ScanSuggestedAction.RETRY_LATER);
            return;
        }

        AttemptScanCallback callback =
                new AttemptScanCallback(attemptId, command);
        // The barrier must accept this attempt and command as the sole owner before startScan is
        // called. If it refuses, nothing is registered with the platform.
        if (!stopBarrier.tryAcquire(attemptId, command.getCommandId(),
                scanner, callback)) {
            dispatchStartBlocked(command, startElapsedMs);
            return;
        }

        ScanAttempt attempt = new ScanAttempt(attemptId, command, scanner,
                callback, response, startElapsedMs);
        // Set before startScan. Platform callbacks are posted to this same worker, so they run
        // only after this method returns and always find the attempt in place.
        activeAttempt = attempt;
        delegateManager.getScanState().onScanStart();
        dispatch(event(ScanEventType.ATTEMPT_STARTING, attempt,
                startElapsedMs).build());
        // The response hears onSearchStarted before the platform call, so a start that throws is
        // followed by a stop or cancel notification.
        safeSearchStarted(response);
        operationLedger.recordStart(ScanChannel.CALLBACK_MAIN, attemptId);

        long callStartedMs = SystemClock.elapsedRealtime();
        try {
            // Null filters mean every advertisement is reported. Level 0 selects low-power mode;
            // every other level, including the default 2, selects low latency.
            scanner.startScan(null, new ScanSettings.Builder()
                    .setScanMode(command.getScanLevel() == 0
                            ? ScanSettings.SCAN_MODE_LOW_POWER
                            : ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build(), callback);
            // Both timestamps are kept. The duration goes to the failure classifier, and the
            // return time bounds the settle moment.
            long returnedMs = SystemClock.elapsedRealtime();
            attempt.startCallDurationMs = Math.max(
                    0L, returnedMs - callStartedMs);
            attempt.startCallReturnedElapsedMs = returnedMs;
            dispatch(event(ScanEventType.ATTEMPT_START_RETURNED,
                    attempt, returnedMs).build());
            // The attempt stays STARTING until a first result arrives or the settle task runs.
            scheduleSettle(attempt);
        } catch (final Exception e) {
            long returnedMs = SystemClock.elapsedRealtime();
            attempt.startCallDurationMs = Math.max(
                    0L, returnedMs - callStartedMs);
            // A start that threw is recorded in the ledger as rejected, not as a completed start
            // and stop.
            attempt.excludeFromCompletedHistory = true;
            if (markOutcomeTerminal(attempt)) {
                dispatch(event(ScanEventType.ATTEMPT_FAILED,
                        attempt, returnedMs)
                        .failureReason(ScanFailureReason.START_EXCEPTION)
                        .suggestedAction(ScanSuggestedAction
                                .CHECK_PERMISSION_OR_SETTINGS)
                        .terminal(true)
                        .build());
            }
            // Goes through the normal stop path, so the barrier is released and the response is
            // notified according to the command.
            stopOnWorker(command.getCommandId(),
                    ScanStopNotification.forFailure(command));
        }
    }

    /**
     * The single path that ends an attempt through the platform. It only runs when the active
     * attempt and the barrier both belong to commandId.
     */
    private void stopOnWorker(long commandId,
                              ScanStopNotification notification) {
        ScanAttempt attempt = activeAttempt;
        // Any mismatch returns before anything changes, which makes repeated or late stops
        // harmless.
        if (attempt == null || attempt.command.getCommandId() != commandId
                || stopBarrier.getActiveCommandId() != commandId) {
            return;
        }
        // Combines any notification already recorded with the new one, so a retry after a failed
        // stop keeps the earlier intent.
        attempt.stopNotification = ScanStopNotification.merge(
                attempt.stopNotification, notification);
        attempt.lifecycle = ScanLifecycle.STOPPING;
        attempt.outcomeTerminal = true;
        cancelSettle(attempt);
        cancelLegacyStopRetry(attempt);

        // The barrier runs stopScan on the stored pair and reports how it went. No exception from
        // stopScan reaches this method.
        ScanStopBarrier.StopResult<BluetoothLeScanner, ScanCallback>
                stopResult = stopBarrier.stop(commandId, (scanner, callback) ->
                scanner.stopScan(callback));
        long elapsedMs = SystemClock.elapsedRealtime();
        // The barrier no longer treats this command as owner, so the attempt is left as it is. It
        // was already marked STOPPING and terminal above.
        if (stopResult.getStatus()
                == ScanStopBarrier.StopResult.Status.OWNER_MISMATCH) {
            return;
        }
        // The attempt stays active in STOP_FAILED, which blocks new starts. Only legacy attempts
        // get an automatic retry.
        if (stopResult.getStatus()
                == ScanStopBarrier.StopResult.Status.STOP_FAILED) {
            attempt.lifecycle = ScanLifecycle.STOP_FAILED;
            dispatch(event(ScanEventType.ATTEMPT_STOP_FAILED,
                    attempt, elapsedMs)
                    .failureReason(ScanFailureReason.STOP_EXCEPTION)
                    .suggestedAction(ScanSuggestedAction.RETRY_LATER)
                    .knownLiveWrapperCount(
                            stopBarrier.getKnownLiveWrapperCount())
                    .terminal(true)
                    .build());
            // No-op unless commandId is 0 and the attempt is still current.
            scheduleLegacyStopRetry(attempt);
            return;
        }
        // The barrier held no pair even though the ids matched. This is reported as an invariant
        // violation, and the attempt is then finished normally.
        if (stopResult.getStatus()
                == ScanStopBarrier.StopResult.Status.NO_ACTIVE) {
            dispatch(event(ScanEventType.INVARIANT_VIOLATION,
                    attempt, elapsedMs)
                    .failureReason(ScanFailureReason.LIVE_WRAPPER_CONFLICT)
                    .knownLiveWrapperCount(0)
                    .terminal(true)
                    .build());
        }
        // The ledger is closed before activeAttempt is cleared, so the event below still carries
        // the finished attempt's data.
        finishLedger(attempt, elapsedMs);
        attempt.lifecycle = ScanLifecycle.STOPPED;
        activeAttempt = null;
        dispatch(event(ScanEventType.ATTEMPT_STOPPED,
                attempt, elapsedMs)
                .knownLiveWrapperCount(0)
                .terminal(true)
                .build());
        // Runs at most once per attempt, after the attempt has been removed.
        notifyStopResponse(attempt);
    }

    /**
     * Returns true only for the first terminal outcome of the current attempt. Callers use it so
     * that exactly one ATTEMPT_FAILED event is sent.
     */
    private boolean markOutcomeTerminal(ScanAttempt attempt) {
        if (!isCurrent(attempt) || attempt.outcomeTerminal) {
            return false;
        }
        attempt.outcomeTerminal = true;
        cancelSettle(attempt);
        return true;
    }

    /**
     * Runs on the worker. A result from an older attempt, or one that arrives after a terminal
     * outcome, is reported as stale with error code -1 and not delivered.
     */
    private void onResultOnWorker(long attemptId,
                                  ScanAttemptCommand command,
                                  long elapsedMs,
                                  ScanResult result) {
        ScanAttempt attempt = activeAttempt;
        if (attempt == null || attempt.attemptId != attemptId
                || attempt.outcomeTerminal) {
            dispatch(staleCallbackEvent(attemptId, command,
                    elapsedMs, -1));
            return;
        }
        // Only the first result moves the lifecycle to ACTIVE_CONFIRMED. From then on, the settle
        // task exits early because the lifecycle is no longer STARTING.
        if (!attempt.firstResultSeen) {
            attempt.firstResultSeen = true;
            attempt.lifecycle = ScanLifecycle.ACTIVE_CONFIRMED;
            dispatch(event(ScanEventType.ATTEMPT_CONFIRMED,
                    attempt, elapsedMs)
                    .confidence(ScanConfidence.CONFIRMED)
                    .callbackDelayMs(Math.max(0L,
                            elapsedMs - attempt.startedElapsedMs))
                    .build());
        }
        // Runs for every live result. It only acts when the scan state reports both not-uploaded
        // and retry.
        notifyScanStateSuccess();
        if (attempt.response != null && result != null) {
            // The raw advertisement bytes, or null when the platform gave no scan record.
            byte[] record = result.getScanRecord() == null ? null
                    : result.getScanRecord().getBytes();
            deliverDeviceOnMain(attempt.response, new SearchResult(
                    result.getDevice(), result.getRssi(), record));
        }
    }

    /**
     * Same staleness rule as for results. The platform error code is passed into the stale event.
     */
    private void onFailureOnWorker(long attemptId,
                                   ScanAttemptCommand command,
                                   long elapsedMs,
                                   int platformErrorCode) {
        ScanAttempt attempt = activeAttempt;
        if (attempt == null || attempt.attemptId != attemptId
                || attempt.outcomeTerminal) {
            dispatch(staleCallbackEvent(attemptId, command,
                    elapsedMs, platformErrorCode));
            return;
        }
        ScanLifecycle lifecycle = attempt.lifecycle;
        // Classified with the lifecycle read before markOutcomeTerminal, so the timing bucket
        // reflects the state at the moment of failure.
        ScanFailureClassifier.Classification classification =
                failureClassifier.classify(platformErrorCode, lifecycle,
                        attempt.startCallDurationMs);
        if (markOutcomeTerminal(attempt)) {
            // A failure while still STARTING, before any result or settle, is written to the
            // ledger as a rejected start instead of a completed run.
            attempt.excludeFromCompletedHistory =
                    lifecycle == ScanLifecycle.STARTING;
            recordScanStateFailure(attempt, platformErrorCode);
            dispatch(event(ScanEventType.ATTEMPT_FAILED,
                    attempt, elapsedMs)
                    .lifecycle(lifecycle)
                    .platformErrorCode(platformErrorCode)
                    .timingBucket(classification.getTimingBucket())
                    .failureReason(classification.getFailureReason())
                    .suggestedAction(classification.getSuggestedAction())
                    .callbackDelayMs(Math.max(0L,
                            elapsedMs - attempt.startedElapsedMs))
                    .terminal(true)
                    .build());
        }
        // The stop is requested even when markOutcomeTerminal returned false. stopOnWorker makes
        // its own ownership checks.
        stopOnWorker(command.getCommandId(),
                ScanStopNotification.forFailure(command));
    }

    /**
     * Example: started at 10000 ms and startScan returned at 10200 ms gives max(13000, 10700) =
     * 13000. If it returned at 12800 ms, the result is max(13000, 13300) = 13300.
     */
    private void scheduleSettle(ScanAttempt attempt) {
        long settleAtMs = Math.max(
                attempt.startedElapsedMs + SETTLE_FROM_ATTEMPT_START_MS,
                attempt.startCallReturnedElapsedMs + SETTLE_AFTER_CALL_RETURN_MS);
        long delayMs = Math.max(0L,
                settleAtMs - SystemClock.elapsedRealtime());
        // Fires only if nothing else has settled the attempt by then. It never overrides a
        // confirmed, failed or stopping attempt.
        attempt.settleRunnable = () -> {
            if (!isCurrent(attempt) || attempt.outcomeTerminal
                    || attempt.lifecycle
                    != ScanLifecycle.STARTING) {
                return;
            }
            attempt.lifecycle = ScanLifecycle.ACTIVE_ASSUMED;
            dispatch(event(ScanEventType.ATTEMPT_PROVISIONAL,
                    attempt, SystemClock.elapsedRealtime())
                    .confidence(ScanConfidence.PROVISIONAL)
                    .build());
        };
        // The runnable is kept on the attempt so cancelSettle can remove it.
        getWorkerHandler().postDelayed(attempt.settleRunnable, delayMs);
    }

    /**
     * Retries are limited to legacy attempts whose stop failed and which still own the barrier.
     */
    private void scheduleLegacyStopRetry(ScanAttempt attempt) {
        if (attempt.command.getCommandId() != 0L
                || !isCurrent(attempt)
                || attempt.lifecycle
                != ScanLifecycle.STOP_FAILED) {
            return;
        }
        // A negative delay from the backoff means it gives no more retries, and the attempt stays
        // STOP_FAILED.
        long delayMs = attempt.legacyStopRetryBackoff.nextDelayMs();
        if (delayMs < 0) {
            return;
        }
        // The field is cleared when the task runs, so cancelLegacyStopRetry will not try to remove
        // a task that has already run.
        attempt.legacyStopRetryRunnable = () -> {
            attempt.legacyStopRetryRunnable = null;
            if (isCurrent(attempt)
                    && attempt.lifecycle
                    == ScanLifecycle.STOP_FAILED) {
                // Retries with the recorded notification. A further failure schedules the next
                // backoff step through stopOnWorker.
                stopOnWorker(0L, attempt.stopNotification);
            }
        };
        getWorkerHandler().postDelayed(
                attempt.legacyStopRetryRunnable, delayMs);
    }

    /**
     * Both cancel helpers remove the pending task from the worker and drop the reference, so
     * calling them twice does nothing.
     */
    private void cancelLegacyStopRetry(ScanAttempt attempt) {
        if (attempt.legacyStopRetryRunnable != null) {
            getWorkerHandler().removeCallbacks(
                    attempt.legacyStopRetryRunnable);
            attempt.legacyStopRetryRunnable = null;
        }
    }

    private void cancelSettle(ScanAttempt attempt) {
        if (attempt.settleRunnable != null) {
            getWorkerHandler().removeCallbacks(attempt.settleRunnable);
            attempt.settleRunnable = null;
        }
    }

    /**
     * Delivers a found device to the response on the main thread, even
     * when the scanner itself is registered on the worker.
     */
    private void deliverDeviceOnMain(SearchResponse response,
                                     SearchResult result) {
        // A client exception is swallowed so it cannot stop later results from being handled.
        Runnable deliver = () -> {
            try {
                response.onDeviceFounded(result);
            } catch (final RuntimeException e) {
                // A failing client callback must not break scanning.
            }
        };
        // Runs inline when already on the main looper, so delivery order stays the same as result
        // order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            BluetoothUtils.post(deliver);
        }
    }

    /**
     * Sends one scan result report when results come in again after a retry.
     */
    private void notifyScanStateSuccess() {
        ScanState scanState = delegateManager.getScanState();
        if (scanState.hasNotUploaded() && scanState.hasRetry()) {
            scanState.onRecoveredAfterRetry();
            delegateManager.notifyScanResult();
        }
    }

    /**
     * stopResponseNotified makes this one-shot. A notification other than CANCEL or STOP produces
     * no callback.
     */
    private void notifyStopResponse(ScanAttempt attempt) {
        if (attempt.response == null
                || attempt.stopResponseNotified) {
            return;
        }
        attempt.stopResponseNotified = true;
        final SearchResponse response = attempt.response;
        final ScanStopNotification notification = attempt.stopNotification;
        // CANCEL maps to onSearchCanceled and STOP to onSearchStopped, each with client exceptions
        // swallowed.
        Runnable notify = () -> {
            if (notification
                    == ScanStopNotification.CANCEL) {
                safeSearchCanceled(response);
            } else if (notification
                    == ScanStopNotification.STOP) {
                try {
                    response.onSearchStopped();
                } catch (final RuntimeException e) {
                }
            }
        };
        // Sent the same way as found devices, so it follows any deliveries already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            BluetoothUtils.post(notify);
        }
    }

    /**
     * Reports to the delegate only when recordLegacyScanFailure says a retry failed.
     */
    private void recordScanStateFailure(ScanAttempt attempt,
                                        int errorCode) {
        ScanState scanState = delegateManager.getScanState();
        if (recordLegacyScanFailure(scanState, attempt.command,
                errorCode)) {
            delegateManager.notifyScanResult();
        }
    }

    /**
     * Records a scan failure in the legacy scan state. Returns true when a
     * confirmation or recovery retry failed and the result should be reported.
     */
    public static boolean recordLegacyScanFailure(ScanState scanState,
            ScanAttemptCommand command, int errorCode) {
        // With nothing pending upload, the failure is not recorded at all.
        if (!scanState.hasNotUploaded()) return false;
        ScanStartReason startReason = command.getStartReason();
        // A failure counts as active-period when the command is a confirmation attempt or was
        // started for error confirmation, error recovery or half-open cooldown.
        boolean activePeriodFailure = command.isConfirmationAttempt()
                || startReason == ScanStartReason.ERROR_CONFIRMATION
                || startReason == ScanStartReason.ERROR_RECOVERY
                || startReason == ScanStartReason.HALF_OPEN_COOLDOWN;
        // Other failures, or any failure with no retry pending, are recorded as plain scan
        // failures with the error code and not reported.
        if (!activePeriodFailure || !scanState.hasRetry()) {
            scanState.onScanFailed(errorCode);
            return false;
        }
        scanState.onRetryFailed();
        return true;
    }

    private void dispatch(ScanHealthEvent event) {
        ScanHealthDispatcher.getInstance().dispatch(event);
    }

    /**
     * Builds the event for a callback that no longer matches a live, non-terminal attempt.
     */
    private ScanHealthEvent staleCallbackEvent(long attemptId,
            ScanAttemptCommand command, long elapsedMs,
            int errorCode) {
        // STOPPED when the callback's attempt is gone or has been replaced. Otherwise it is the
        // same attempt, now terminal, so its own lifecycle is reported.
        ScanLifecycle lifecycle = activeAttempt == null
                || activeAttempt.attemptId != attemptId
                ? ScanLifecycle.STOPPED : activeAttempt.lifecycle;
        return commandEvent(ScanEventType.ATTEMPT_STALE_CALLBACK,
                command, attemptId, lifecycle, elapsedMs)
                .platformErrorCode(errorCode)
                .knownLiveWrapperCount(
                        stopBarrier.getKnownLiveWrapperCount())
                .stale(true)
                .build();
    }

    /**
     * Attempt id -1 marks a start that never got an attempt.
     */
    private void dispatchStartBlocked(ScanAttemptCommand command,
            long elapsedMs) {
        int conflictCount = stopBarrier.getKnownLiveWrapperCount();
        // With no active attempt, the barrier's cleanup state stands in as the lifecycle, which
        // shows why the barrier is still held.
        ScanLifecycle lifecycle = activeAttempt == null
                ? stopBarrier.getCleanupState()
                : activeAttempt.lifecycle;
        dispatch(commandEvent(ScanEventType.ATTEMPT_START_BLOCKED,
                command, -1L, lifecycle, elapsedMs)
                .knownLiveWrapperCount(conflictCount)
                .failureReason(ScanFailureReason.LIVE_WRAPPER_CONFLICT)
                .suggestedAction(ScanSuggestedAction.RETRY_LATER)
                .terminal(true)
                .build());
        // More than one known live wrapper breaks the single-scanner rule, so a separate invariant
        // event is sent.
        if (conflictCount > 1) {
            dispatch(commandEvent(ScanEventType.INVARIANT_VIOLATION,
                    command, -1L, lifecycle, elapsedMs)
                    .knownLiveWrapperCount(conflictCount)
                    .failureReason(ScanFailureReason.LIVE_WRAPPER_CONFLICT)
                    .terminal(true)
                    .build());
        }
    }

    /**
     * Reported with lifecycle STARTING because the attempt never got a scanner registration.
     */
    private void dispatchUnstartedFailure(ScanAttemptCommand command,
            SearchResponse response, long attemptId, long elapsedMs,
            ScanFailureReason reason,
            ScanSuggestedAction suggestedAction) {
        dispatch(commandEvent(ScanEventType.ATTEMPT_FAILED, command,
                attemptId, ScanLifecycle.STARTING, elapsedMs)
                .failureReason(reason)
                .suggestedAction(suggestedAction)
                .terminal(true)
                .build());
        // Only legacy responses are cancelled here. startScanAttempt cancels non-legacy responses
        // itself on the ownership path.
        if (command.getStartReason() == ScanStartReason.LEGACY) {
            safeSearchCanceled(response);
        }
    }

    /**
     * Every attempt that reached recordStart is closed exactly once, either as rejected or as
     * stopped.
     */
    private void finishLedger(ScanAttempt attempt, long elapsedMs) {
        if (attempt.excludeFromCompletedHistory) {
            operationLedger.recordStartRejected(
                    ScanChannel.CALLBACK_MAIN,
                    attempt.attemptId, elapsedMs);
        } else {
            operationLedger.recordStop(ScanChannel.CALLBACK_MAIN,
                    attempt.attemptId, elapsedMs);
        }
    }

    /**
     * Adds the attempt's own timing and the current wrapper count to the shared command fields.
     */
    private ScanHealthEvent.Builder event(ScanEventType type,
            ScanAttempt attempt, long elapsedMs) {
        return commandEvent(type, attempt.command,
                attempt.attemptId, attempt.lifecycle, elapsedMs)
                .attemptStartElapsedMs(attempt.startedElapsedMs)
                .startCallDurationMs(attempt.startCallDurationMs)
                .knownLiveWrapperCount(
                        stopBarrier.getKnownLiveWrapperCount());
    }

    /**
     * Builds every health event from the command, a ledger snapshot and an app-state snapshot
     * taken at the same elapsed time.
     */
    private ScanHealthEvent.Builder commandEvent(ScanEventType type,
            ScanAttemptCommand command, long attemptId,
            ScanLifecycle lifecycle, long elapsedMs) {
        ScanOperationLedger.Snapshot process =
                operationLedger.snapshot(elapsedMs);
        ScanAppStateTracker.Snapshot app =
                ScanAppStateTracker.getInstance()
                        .snapshot(elapsedMs);
        // Foreground state from the command wins when the command knows it. Otherwise the
        // tracker's value is used.
        boolean foregroundKnown = command.isForegroundKnown()
                || app.isKnown();
        boolean foreground = command.isForegroundKnown()
                ? command.isForeground()
                : app.isForeground();
        ScanState scanState = delegateManager.getScanState();
        return ScanHealthEvent.builder(type, ScanChannel.CALLBACK_MAIN)
                .legacyScanStats(scanState.count,
                        scanState.getCurrentScanDuration())
                .attemptId(attemptId)
                .commandId(command.getCommandId())
                .generation(command.getGeneration())
                .confirmation(command.isConfirmationAttempt(),
                        command.getConfirmationToken())
                .lifecycle(lifecycle)
                .circuitState(command.getCircuitState())
                .startReason(command.getStartReason())
                .eventElapsedMs(elapsedMs)
                .foreground(foregroundKnown, foreground)
                .backgroundTransitionAgeMs(
                        app.getBackgroundTransitionAgeMs())
                .process(process.getUid(), process.getPid(),
                        process.getProcessName())
                .rateWindow(process.getRawCallbackStartCount30s(),
                        process.getRawCombinedStartCount30s(),
                        process.getCompletedCallbackStartCount30s(),
                        process.getCompletedCombinedStartCount30s(),
                        process.getOngoingCombinedCount(),
                        process.getCallbackStartsWithinBackground10s30s(),
                        process.getPiStartsWithinBackground10s30s(),
                        process.getStartsWithinBackground10s30s());
    }

    /**
     * Runs when Bluetooth turns off. It never calls stopScan, since the adapter is already down.
     */
    private void clearByBluetoothOffOnWorker() {
        ScanAttempt attempt = activeAttempt;
        if (attempt == null) {
            // The barrier is cleared even with no active attempt, so a pair left over from a
            // failed stop cannot block later starts.
            stopBarrier.clearByBluetoothOff();
            return;
        }
        cancelSettle(attempt);
        cancelLegacyStopRetry(attempt);
        // Timers are cancelled before the barrier is cleared, so no settle or retry task runs
        // against a removed attempt.
        stopBarrier.clearByBluetoothOff();
        long elapsedMs = SystemClock.elapsedRealtime();
        finishLedger(attempt, elapsedMs);
        attempt.outcomeTerminal = true;
        attempt.lifecycle = ScanLifecycle.STOPPED;
        activeAttempt = null;
        dispatch(event(
                ScanEventType.ATTEMPT_CLEARED_BY_BLUETOOTH_OFF,
                attempt, elapsedMs)
                .failureReason(ScanFailureReason.BLUETOOTH_OFF)
                .knownLiveWrapperCount(0)
                .terminal(true)
                .build());
        // Always a cancel here, whatever stop notification was recorded earlier. Sent the same way
        // as found devices, so it follows any deliveries already queued.
        final SearchResponse response = attempt.response;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            safeSearchCanceled(response);
        } else {
            BluetoothUtils.post(() -> safeSearchCanceled(response));
        }
    }

    /**
     * Both must match. An attempt replaced in activeAttempt, or one whose barrier ownership was
     * cleared, is no longer current.
     */
    private boolean isCurrent(ScanAttempt attempt) {
        return activeAttempt == attempt
                && stopBarrier.getActiveAttemptId()
                == attempt.attemptId;
    }

    /**
     * Treats a runtime exception from the check as Bluetooth off, which picks BLUETOOTH_OFF in
     * startOnWorker.
     */
    private boolean isBluetoothEnabledSafely() {
        try {
            return BluetoothUtils.isBluetoothEnabled();
        } catch (final RuntimeException e) {
            return false;
        }
    }

    /**
     * Both safe helpers skip a null response and swallow client runtime exceptions.
     */
    private void safeSearchStarted(SearchResponse response) {
        if (response != null) {
            try {
                response.onSearchStarted();
            } catch (final RuntimeException e) {
            }
        }
    }

    private void safeSearchCanceled(SearchResponse response) {
        if (response != null) {
            try {
                response.onSearchCanceled();
            } catch (final RuntimeException e) {
            }
        }
    }

    /**
     * Each attempt registers its own callback instance, carrying its attempt id and command, so
     * the worker can recognise callbacks from earlier attempts.
     */
    public final class AttemptScanCallback extends ScanCallback {
        private final long attemptId;
        private final ScanAttemptCommand command;

        public AttemptScanCallback(long attemptId,
                                   ScanAttemptCommand command) {
            this.attemptId = attemptId;
            this.command = command;
        }

        // Platform callbacks are handed over to the worker thread.
        @Override
        public void onScanResult(int callbackType,
                                 final ScanResult result) {
            // The time is taken on the callback thread before posting, so event delays measure
            // arrival, not worker queueing.
            final long elapsedMs = SystemClock.elapsedRealtime();
            getWorkerHandler().post(() -> onResultOnWorker(
                    attemptId, command, elapsedMs, result));
        }

        @Override
        public void onScanFailed(final int errorCode) {
            final long elapsedMs = SystemClock.elapsedRealtime();
            getWorkerHandler().post(() -> onFailureOnWorker(
                    attemptId, command, elapsedMs, errorCode));
        }
    }

    /**
     * Per-attempt state, created only after the barrier has accepted the attempt.
     */
    public static final class ScanAttempt {
        private final long attemptId;
        private final ScanAttemptCommand command;
        private final BluetoothLeScanner scanner;
        private final ScanCallback callback;
        private final SearchResponse response;
        private final long startedElapsedMs;
        /**
         * Moves from STARTING to ACTIVE_ASSUMED or ACTIVE_CONFIRMED, then to STOPPING, and finally
         * STOPPED or STOP_FAILED.
         */
        private ScanLifecycle lifecycle = ScanLifecycle.STARTING;
        /**
         * Stays -1 until startScan returns. It is not set when startScan throws.
         */
        private long startCallReturnedElapsedMs = -1;
        /**
         * -1 until the start call ends, whether it returns or throws.
         */
        private long startCallDurationMs = -1;
        private final ScanStopRetryBackoff legacyStopRetryBackoff =
                new ScanStopRetryBackoff();
        private Runnable settleRunnable;
        private Runnable legacyStopRetryRunnable;
        private boolean firstResultSeen;
        /**
         * Set once a failure or stop has begun. Later callbacks are then treated as stale, and
         * settle will not run.
         */
        private boolean outcomeTerminal;
        private ScanStopNotification stopNotification =
                ScanStopNotification.NONE;
        /**
         * Guards notifyStopResponse so a failed stop followed by a successful retry notifies only
         * once.
         */
        private boolean stopResponseNotified;
        /**
         * Chooses recordStartRejected over recordStop when the ledger is closed.
         */
        private boolean excludeFromCompletedHistory;

        public ScanAttempt(long attemptId, ScanAttemptCommand command,
                    BluetoothLeScanner scanner, ScanCallback callback,
                    SearchResponse response, long startedElapsedMs) {
            this.attemptId = attemptId;
            this.command = command;
            this.scanner = scanner;
            this.callback = callback;
            this.response = response;
            this.startedElapsedMs = startedElapsedMs;
        }
    }

    /**
     * Holder idiom: the instance is built once, when this class loads on the first getInstance
     * call.
     */
    public static final class Holder {
        private static final BluetoothLESearcher INSTANCE =
                new BluetoothLESearcher();

        private Holder() {
        }

        static BluetoothLESearcher get() {
            return INSTANCE;
        }
    }
}
