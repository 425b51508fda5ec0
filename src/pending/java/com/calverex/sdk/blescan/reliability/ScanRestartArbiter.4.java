/*
 * Decides when and how a Bluetooth LE scan is restarted after it fails, by listening to scan
 * health events from ScanHealthDispatcher. A failure is first routed by whether the circuit is
 * half-open, then by whether it happened at runtime or at start, and then by the platform error
 * code. Registration and resource failures are handed to ScanRegistrationCircuit, whose decision
 * chooses between a confirmation restart, a probe, or nothing. Other codes use per-kind counters
 * so that only the first failure of a kind schedules a retry. All delays are absolute
 * elapsed-realtime instants built from the clock and from ScanReliabilityConfig. Separate helpers
 * check the maintenance budget for NO_RESULT and SESSION_REFRESH starts, check whether a session
 * refresh is due, and check whether a physical scan command or a live scan still blocks a new
 * start.
 */
package com.calverex.sdk.blescan.reliability;

import com.calverex.sdk.blelib.search.reliability.ScanCircuitState;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blelib.search.reliability.ScanLifecycle;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;
import com.calverex.sdk.blelib.search.reliability.ScanTimingBucket;

import unnamed.Tracer;

/**
 * Implements the dispatcher listener, so every method here runs from health callbacks. It keeps no
 * locking of its own: all state is plain fields.
 */
public final class ScanRestartArbiter implements ScanHealthDispatcher.Listener {
    /**
     * The constants below are the platform error codes that the switch in handleAttemptFailure
     * branches on; any other code falls to its default branch.
     */
    private static final int ERROR_ALREADY_STARTED = 1;
    private static final int ERROR_APPLICATION_REGISTRATION_FAILED = 2;
    private static final int ERROR_FEATURE_UNSUPPORTED = 4;
    private static final int ERROR_INTERNAL = 3;
    private static final int RESOURCE_EXHAUSTED = 5;
    private static final int SCAN_FAILED_SCANNING_TOO_FREQUENTLY = 6;

    /**
     * Supplies the elapsed-realtime "now" that every restart time and circuit decision is computed
     * from, so all scheduled instants share one time base.
     */
    private final ScanReliabilityClock clock;
    /**
     * Read on every decision, for circuit enforcement, the timing policy, the budget policy, the
     * session variant and all delays, so changing it changes the behaviour of the next event.
     */
    private ScanReliabilityConfig config;
    /**
     * Holds the registration failure state machine; handleEvidence and the half-open branch both
     * feed it and then publish its resulting state.
     */
    private ScanRegistrationCircuit circuit;
    /**
     * Consulted only on the scanning-too-frequently path, to learn the earliest elapsed time at
     * which a new start is allowed.
     */
    private CallbackStartGate startGate;

    private boolean hasDemand;
    /**
     * The value -1 means there is no active scan start time; isSessionDue treats any negative
     * value as never due.
     */
    private long activeStartedAt = -1L;

    /**
     * Starts at IDLE; hasPhysicalBarrier counts every other lifecycle it lists as blocking a new
     * start.
     */
    private ScanLifecycle physicalLifecycle = ScanLifecycle.IDLE;
    private boolean startCommandInFlight;
    private boolean stopCommandInFlight;
    /**
     * Stays set after a stop fails, so hasPhysicalBarrier keeps reporting a barrier even once both
     * in-flight flags are clear.
     */
    private boolean stopFailedBarrier;
    /**
     * Any positive count blocks a new start in hasPhysicalBarrier, whatever the lifecycle says.
     */
    private int knownLiveWrapperCount;

    /**
     * Per-kind failure counters. Each is checked as zero before or while it is incremented, so
     * only the first failure of that kind schedules a restart, or the first two for internal
     * errors, for as long as the count stays above zero.
     */
    private int alreadyStartedFailures;
    private int rateLimitFailures;
    private int runtimeFailures;
    private int internalErrorFailures;

    /**
     * The session variant that the maintenance budget was built for. inspectBudget compares it
     * with the current config, so a session refresh under a different variant skips the budget.
     */
    private ScanReliabilityConfig.SessionVariant maintenanceBudgetSessionVariant;
    private MaintenanceBudget maintenanceBudget;

    /**
     * Central failure handler: it decides whether and when the next restart happens, and it either
     * schedules it directly or delegates to the circuit through handleEvidence.
     */
    private void handleAttemptFailure(ScanHealthEvent event) {
        long now = clock.elapsedRealtime();
        int errorCode = event.getPlatformErrorCode();
        // Every timing bucket except RUNTIME_SCAN_MANAGER_ERROR counts as a start failure, so an
        // event with no runtime bucket is handled by the error-code switch.
        boolean isStartFailure =
                event.getTimingBucket() != ScanTimingBucket.RUNTIME_SCAN_MANAGER_ERROR;

        // A failure while the enforced circuit is half-open is the probe's own result. It is
        // reported as a probe failure and the next probe is scheduled, and the method returns
        // before any per-kind counter is touched.
        if (config.isCircuitEnforced() && circuit.isHalfOpen()) {
            circuit.onProbeFailure(
                    now,
                    mapFailureReason(errorCode, event.getTimingBucket())
            );
            // The publish must come after onProbeFailure so that getNextProbeAt and getOpenReason
            // reflect the state the failed probe just produced.
            dispatchPolicyEvent(
                    ScanEventType.CIRCUIT_STATE_CHANGED,
                    event.getStartReason(),
                    circuit.getNextProbeAt(),
                    circuit.getOpenReason()
            );
            scheduleNextProbeIfRequired(circuit.getNextProbeAt());
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            return;
        }

        // Runtime failures share runtimeFailures with the default start-failure branch, so only
        // one of them ever gets the one-shot restart.
        if (!isStartFailure) {
            // The counter advances even for ERROR_FEATURE_UNSUPPORTED. For example, a first
            // runtime failure with code 4 moves the count from 0 to 1 and schedules nothing, and a
            // later runtime failure with code 5 then sees 1 and schedules nothing either.
            if (runtimeFailures++ == 0 && errorCode != ERROR_FEATURE_UNSUPPORTED) {
                // errorDelay receives now and returns the absolute restart time, unlike the switch
                // branches below, which add a config delay to now themselves.
                scheduleErrorRestart(
                        errorDelay(errorCode, event.getTimingBucket(), now),
                        false,
                        -1L
                );
            }
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            return;
        }

        switch (errorCode) {
            // An already-started failure is retried once after the stop retry delay; further ones
            // only increment the counter.
            case ERROR_ALREADY_STARTED:
                if (alreadyStartedFailures++ == 0) {
                    scheduleErrorRestart(
                            now + config.getStopRetryDelayMs(),
                            false,
                            -1L
                    );
                }
                break;

            // Registration failures are not retried here; handleRegistrationEvidence sends them
            // through the timing policy or the circuit.
            case ERROR_APPLICATION_REGISTRATION_FAILED:
                handleRegistrationEvidence(event, now);
                break;

            // Two-step back-off: the first internal error retries after the internal retry delay,
            // the second after the longer cooldown, and from the third on nothing is scheduled
            // because the counter stops at 2.
            case ERROR_INTERNAL:
                if (internalErrorFailures == 0) {
                    internalErrorFailures++;
                    scheduleErrorRestart(
                            now + config.getInternalErrorRetryDelayMs(),
                            false,
                            -1L
                    );
                } else if (internalErrorFailures == 1) {
                    internalErrorFailures++;
                    scheduleErrorRestart(
                            now + config.getInternalErrorCooldownMs(),
                            false,
                            -1L
                    );
                }
                break;

            // Unsupported feature: no restart and no counter change, because a retry cannot
            // succeed.
            case ERROR_FEATURE_UNSUPPORTED:
                break;

            // Resource exhaustion counts as circuit evidence. Its grace delay is the fast retry
            // delay with jitter, so that repeated clients do not retry at the same instant.
            case RESOURCE_EXHAUSTED:
                handleEvidence(
                        ScanRegistrationCircuit.Evidence.RESOURCE_EXHAUSTED,
                        event,
                        now,
                        jittered(
                                config.getFastRetryDelayMs(),
                                config.getFastRetryJitterRatio()
                        )
                );
                break;

            case SCAN_FAILED_SCANNING_TOO_FREQUENTLY:
                if (rateLimitFailures++ == 0) {
                    // Asks the start gate for its next allowed time at the current instant. The
                    // inspect call appears only on this path, so the gate is consulted only when
                    // the platform reports scanning too frequently.
                    long gateAt = startGate.inspect(now).getNextAllowedElapsedMs();
                    // The restart waits for whichever comes later, the callback gate window or the
                    // gate's own limit. For example, with now at 10000, a window of 30000 and a
                    // gate time of 45000, the restart lands at 45000; with a gate time of 20000 it
                    // lands at 40000.
                    scheduleErrorRestart(
                            Math.max(
                                    now + config.getCallbackGateWindowMs(),
                                    gateAt
                            ),
                            false,
                            -1L
                    );
                }
                break;

            default:
                // Unknown start-failure codes use the timeout retry delay and share the one-shot
                // runtimeFailures counter with the runtime path.
                if (runtimeFailures++ == 0) {
                    scheduleErrorRestart(
                            now + config.getTimeoutRetryDelayMs(),
                            false,
                            -1L
                    );
                }
                break;
        }
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
    }

    /**
     * Feeds one piece of evidence to the circuit, publishes the circuit's decision, and then
     * schedules either a confirmation restart, the next probe, or nothing, depending on the
     * resulting state and on whether the circuit is enforced.
     */
    private void handleEvidence(
            ScanRegistrationCircuit.Evidence evidence,
            ScanHealthEvent event,
            long now,
            long graceDelayMs
    ) {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        // The confirmation flag and token from the event let the circuit match this failure
        // against a confirmation attempt it requested earlier.
        ScanRegistrationCircuit.FailureDecision decision = circuit.onEvidence(
                evidence,
                now,
                event.isConfirmationAttempt(),
                event.getConfirmationToken()
        );

        // Publishes the decision's next action time and reason rather than the circuit getters, so
        // listeners see exactly what this evidence produced.
        dispatchPolicyEvent(
                ScanEventType.CIRCUIT_STATE_CHANGED,
                event.getStartReason(),
                decision.getNextActionElapsedMs(),
                decision.getReason()
        );

        // In SUSPECT the circuit wants proof, so a restart carrying the decision's confirmation
        // token is scheduled after the grace delay. This happens whether or not the circuit is
        // enforced.
        if (decision.getState() == ScanCircuitState.SUSPECT) {
            scheduleErrorRestart(
                    now + graceDelayMs,
                    true,
                    decision.getConfirmationToken()
            );
            return;
        }

        // An enforced OPEN circuit blocks ordinary restarts; only the probe at the decision's next
        // action time is scheduled.
        if (config.isCircuitEnforced()
                && decision.getState() == ScanCircuitState.OPEN) {
            scheduleNextProbeIfRequired(decision.getNextActionElapsedMs());
            return;
        }

        // When the circuit is not enforced, OPEN still gets a restart, with no token. A failed
        // confirmation attempt is excluded so that it does not start another attempt of its own.
        // Any state other than SUSPECT or OPEN schedules nothing here.
        if (!config.isCircuitEnforced()
                && decision.getState() == ScanCircuitState.OPEN
                && !event.isConfirmationAttempt()) {
            scheduleErrorRestart(
                    now + graceDelayMs,
                    true,
                    -1L
            );
        }
    }

    /**
     * Turns an application-registration failure into circuit evidence chosen by how long the
     * attempt took. When the timing policy is off, the circuit is bypassed entirely.
     */
    private void handleRegistrationEvidence(ScanHealthEvent event, long now) {
        if (!config.isTimingPolicyEnabled()) {
            // With timing disabled a plain retry follows after the stop retry delay, but never for
            // a confirmation attempt, which would otherwise set up a chain of retries.
            if (!event.isConfirmationAttempt()) {
                scheduleErrorRestart(
                        now + config.getStopRetryDelayMs(),
                        true,
                        -1L
                );
            }
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            return;
        }

        // FAST_REJECT_LIKE gets the jittered fast delay. TIMEOUT_LIKE and every other bucket get
        // the timeout delay, but they report different evidence kinds so the circuit can weigh
        // them differently.
        ScanTimingBucket bucket = event.getTimingBucket();
        if (bucket == ScanTimingBucket.FAST_REJECT_LIKE) {
            handleEvidence(
                    ScanRegistrationCircuit.Evidence.FAST_REGISTRATION_REJECTED,
                    event,
                    now,
                    jittered(
                            config.getFastRetryDelayMs(),
                            config.getFastRetryJitterRatio()
                    )
            );
        } else if (bucket == ScanTimingBucket.TIMEOUT_LIKE) {
            handleEvidence(
                    ScanRegistrationCircuit.Evidence.REGISTRATION_TIMEOUT,
                    event,
                    now,
                    config.getTimeoutRetryDelayMs()
            );
        } else {
            handleEvidence(
                    ScanRegistrationCircuit.Evidence.REGISTRATION_UNKNOWN,
                    event,
                    now,
                    config.getTimeoutRetryDelayMs()
            );
        }
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
    }

    /**
     * Immutable result of a maintenance budget check: whether the start may go ahead, whether the
     * budget is disabled, and the earliest elapsed time it may run.
     */
    public static final class BudgetDecision {
        final boolean allowed;
        final boolean disabled;
        final long nextAllowedAt;

        public BudgetDecision(boolean allowed, boolean disabled, long nextAllowedAt) {
            this.allowed = allowed;
            this.disabled = disabled;
            this.nextAllowedAt = nextAllowedAt;
        }

        /**
         * The pass-through result, with allowed true, disabled false and nextAllowedAt 0, used
         * whenever the budget does not apply.
         */
        public static BudgetDecision allowed() {
            return new BudgetDecision(true, false, 0L);
        }
    }

    /**
     * Checks a pending start against the maintenance budget. Only maintenance starts under an
     * enforced budget are ever checked; everything else is allowed at once.
     */
    private BudgetDecision inspectBudget(PendingStart start, long now) {
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        if (!config.isMaintenanceBudgetEnforced() || !isMaintenance(start.reason)) {
            BudgetDecision decision = BudgetDecision.allowed();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            return decision;
        }

        // A start that includes a session refresh is allowed without consulting the budget when
        // the budget was built for a different session variant than the current config.
        if (start.includesSessionRefresh
                && maintenanceBudgetSessionVariant != config.getSessionVariant()) {
            BudgetDecision decision = BudgetDecision.allowed();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            return decision;
        }

        // Each maintenance reason the start includes is inspected on its own. A reason it does not
        // include is passed to combineBudgetDecisions as null.
        MaintenanceBudget.Decision noResult = start.includesNoResult
                ? maintenanceBudget.inspect(ScanStartReason.NO_RESULT, now)
                : null;
        MaintenanceBudget.Decision session = start.includesSessionRefresh
                ? maintenanceBudget.inspect(ScanStartReason.SESSION_REFRESH, now)
                : null;
        BudgetDecision decision = combineBudgetDecisions(noResult, session);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        return decision;
    }

    /**
     * Only NO_RESULT and SESSION_REFRESH count as maintenance starts; every other reason returns
     * false and so bypasses the budget in inspectBudget.
     */
    private static boolean isMaintenance(ScanStartReason reason) {
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        boolean maintenance = reason == ScanStartReason.NO_RESULT
                || reason == ScanStartReason.SESSION_REFRESH;
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        return maintenance;
    }

    /**
     * True for the request, stop, start, registration and device-found event types listed; any
     * other type returns false.
     */
    private static boolean isAttemptEvent(ScanEventType type) {
        Tracer.probe();
        Tracer.mark(0);
        switch (type) {
            case START_REQUESTED:
            case STOP_REQUESTED:
            case STOP_CONFIRMED:
            case STOP_FAILED:
            case START_ACCEPTED:
            case START_FAILED:
            case REGISTRATION_CONFIRMED_RUNTIME:
            case REGISTRATION_TIMEOUT:
            case REGISTRATION_FAILED:
            case DEVICE_FOUND:
            case DEVICE_FOUND_BATCH:
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.probe();
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.probe();
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.probe();
                Tracer.probe();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.probe();
                return true;

            default:
                Tracer.probe();
                return false;
        }
    }

    /**
     * Due once a full session interval has passed since the active start. For example, with an
     * interval of 600000, a start at 1000 and now at 601000, the elapsed 600000 meets the
     * interval. An interval of 0 or less, or a start time of -1, is never due.
     */
    private boolean isSessionDue(long now) {
        long interval = config.getSessionVariant().getIntervalMs();
        return interval > 0
                && activeStartedAt >= 0
                && now - activeStartedAt >= interval;
    }

    /**
     * Reports whether anything physical still stands in the way of a new start: an in-flight start
     * or stop, a failed stop, a live wrapper, or any listed non-idle lifecycle. With all flags
     * clear, no live wrappers and the lifecycle at IDLE, it returns false.
     */
    private boolean hasPhysicalBarrier() {
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        boolean barrier = startCommandInFlight
                || stopCommandInFlight
                || stopFailedBarrier
                ||
                knownLiveWrapperCount > 0
                || physicalLifecycle == ScanLifecycle.STARTING
                || physicalLifecycle == ScanLifecycle.ACTIVE_ASSUMED
                || physicalLifecycle == ScanLifecycle.ACTIVE_CONFIRMED
                || physicalLifecycle == ScanLifecycle.STOPPING
                || physicalLifecycle == ScanLifecycle.STOP_FAILED;
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        return barrier;
    }

    // Static accessor for the demand flag.
    static boolean hasDemandOf(ScanRestartArbiter arbiter) {
        // Reads the field directly with no side effects; hasDemand starts false.
        return arbiter.hasDemand;
    }
}
