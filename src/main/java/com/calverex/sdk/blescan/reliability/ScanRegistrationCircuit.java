/*
 * The scan registration circuit of the restart arbiter. A registration failure (fast reject,
 * timeout, exhausted resources) makes a CLOSED circuit SUSPECT and asks for one confirmation
 * start, named by a token; a failed confirmation opens it. SUSPECT lapses back to CLOSED once the
 * evidence window has passed. While OPEN, starts wait for a probe, due after the current delay of
 * the probe table, or earlier under a probe permit (Bluetooth back on, a permission change). A
 * probe holds the circuit HALF_OPEN: a recovery closes it, a failure opens it again with the next
 * delay, an aborted probe opens it with the same delay.
 */
package com.calverex.sdk.blescan.reliability;

import com.calverex.sdk.blelib.search.reliability.ScanCircuitState;
import com.calverex.sdk.blelib.search.reliability.ScanConfidence;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;

public final class ScanRegistrationCircuit {

    /** A kind of failure that counts against registration, with the reason it reports. */
    public enum Evidence {
        FAST_REGISTRATION_REJECTED(ScanFailureReason.REGISTRATION_REJECTED),
        REGISTRATION_TIMEOUT(ScanFailureReason.REGISTRATION_TIMEOUT),
        REGISTRATION_UNKNOWN(ScanFailureReason.UNKNOWN),
        RESOURCE_EXHAUSTED(ScanFailureReason.RESOURCE_EXHAUSTED);

        final ScanFailureReason reason;

        Evidence(ScanFailureReason reason) {
            this.reason = reason;
        }
    }

    /** Why a probe may run before its delay has passed. */
    public enum ProbePermitKind {
        NONE,
        BLUETOOTH_ON,
        FUNCTIONAL_RECOVERY
    }

    public static final class ProbeDecision {
        private final boolean allowed;
        private final long nextAllowedElapsedMs;
        private final ProbePermitKind permitKind;

        ProbeDecision(boolean allowed, long nextAllowedElapsedMs, ProbePermitKind permitKind) {
            this.allowed = allowed;
            this.nextAllowedElapsedMs = nextAllowedElapsedMs;
            this.permitKind = permitKind;
        }

        public boolean isAllowed() {
            return allowed;
        }

        /** Long.MAX_VALUE when no probe is due at all. */
        public long getNextAllowedElapsedMs() {
            return nextAllowedElapsedMs;
        }

        public ProbePermitKind getPermitKind() {
            return permitKind;
        }

        public boolean isFunctionalRecoveryPermit() {
            return permitKind == ProbePermitKind.FUNCTIONAL_RECOVERY;
        }

        public boolean isBluetoothOnPermit() {
            return permitKind == ProbePermitKind.BLUETOOTH_ON;
        }
    }

    public static final class FailureDecision {
        private final ScanCircuitState state;
        private final long nextActionElapsedMs;
        private final ScanFailureReason reason;
        private final long confirmationToken;

        FailureDecision(ScanCircuitState state, long nextActionElapsedMs, ScanFailureReason reason,
                long confirmationToken) {
            this.state = state;
            this.nextActionElapsedMs = nextActionElapsedMs;
            this.reason = reason;
            this.confirmationToken = confirmationToken;
        }

        public ScanCircuitState getState() {
            return state;
        }

        public long getNextActionElapsedMs() {
            return nextActionElapsedMs;
        }

        public ScanFailureReason getReason() {
            return reason;
        }

        /** The token a confirmation start carries while SUSPECT; -1 otherwise. */
        public long getConfirmationToken() {
            return confirmationToken;
        }
    }

    private final long evidenceWindowMs;
    private final long[] probeDelaysMs;

    private ScanCircuitState state = ScanCircuitState.CLOSED;
    private long suspectSinceMs = -1L;
    private long confirmationToken = -1L;
    private long lastToken;
    private ScanFailureReason openReason = ScanFailureReason.NONE;
    private int probeIndex;
    private long nextProbeAt = Long.MAX_VALUE;
    private ProbePermitKind permitKind = ProbePermitKind.NONE;
    private long permitAt = Long.MAX_VALUE;

    public ScanRegistrationCircuit(long evidenceWindowMs, long[] probeDelaysMs) {
        if (probeDelaysMs == null || probeDelaysMs.length == 0) {
            throw new IllegalArgumentException("probeDelaysMs must not be empty");
        }
        this.evidenceWindowMs = evidenceWindowMs;
        this.probeDelaysMs = probeDelaysMs.clone();
    }

    public ScanCircuitState getState(long nowElapsedMs) {
        if (state == ScanCircuitState.SUSPECT && nowElapsedMs - suspectSinceMs >= evidenceWindowMs) {
            reset();
        }
        return state;
    }

    public boolean isHalfOpen() {
        return state == ScanCircuitState.HALF_OPEN;
    }

    public long getNextProbeAt() {
        return nextProbeAt;
    }

    public ScanFailureReason getOpenReason() {
        return openReason;
    }

    public int getProbeIndex() {
        return probeIndex;
    }

    public ProbePermitKind getProbePermitKind() {
        return permitKind;
    }

    public boolean isProbePermitPending() {
        return permitKind != ProbePermitKind.NONE;
    }

    public FailureDecision onEvidence(Evidence evidence, long nowElapsedMs, boolean confirmationAttempt,
            long token) {
        switch (getState(nowElapsedMs)) {
            case CLOSED:
                state = ScanCircuitState.SUSPECT;
                suspectSinceMs = nowElapsedMs;
                confirmationToken = ++lastToken;
                openReason = evidence.reason;
                break;
            case SUSPECT:
                if (confirmationAttempt && token == confirmationToken) {
                    open(nowElapsedMs, evidence.reason);
                }
                break;
            case HALF_OPEN:
                onProbeFailure(nowElapsedMs, evidence.reason);
                break;
            default:
                break;
        }
        return state == ScanCircuitState.SUSPECT
                ? new FailureDecision(state, nowElapsedMs, evidence.reason, confirmationToken)
                : new FailureDecision(state, nextProbeAt, openReason, -1L);
    }

    /** Whether a probe may start now; without demand no probe is ever due. */
    public ProbeDecision inspectProbe(long nowElapsedMs, boolean hasDemand) {
        if (state != ScanCircuitState.OPEN || !hasDemand) {
            return new ProbeDecision(false, Long.MAX_VALUE, ProbePermitKind.NONE);
        }
        if (permitKind != ProbePermitKind.NONE && nowElapsedMs >= permitAt) {
            return new ProbeDecision(true, nowElapsedMs, permitKind);
        }
        if (nowElapsedMs >= nextProbeAt) {
            return new ProbeDecision(true, nowElapsedMs, ProbePermitKind.NONE);
        }
        long due = permitKind != ProbePermitKind.NONE ? Math.min(permitAt, nextProbeAt) : nextProbeAt;
        return new ProbeDecision(false, due, ProbePermitKind.NONE);
    }

    /** As inspectProbe; an allowed probe takes the permit and holds the circuit HALF_OPEN. */
    public ProbeDecision tryAcquireProbe(long nowElapsedMs, boolean hasDemand) {
        ProbeDecision decision = inspectProbe(nowElapsedMs, hasDemand);
        if (decision.isAllowed()) {
            state = ScanCircuitState.HALF_OPEN;
            clearPermit();
        }
        return decision;
    }

    public void onProbeFailure(long nowElapsedMs, ScanFailureReason reason) {
        probeIndex = Math.min(probeIndex + 1, probeDelaysMs.length - 1);
        open(nowElapsedMs, reason);
    }

    public void onProbeAborted(long nowElapsedMs) {
        if (state == ScanCircuitState.HALF_OPEN) {
            open(nowElapsedMs, openReason);
        }
    }

    public void onRecovery(ScanConfidence confidence) {
        reset();
    }

    public void onBluetoothOff() {
        clearPermit();
        if (state == ScanCircuitState.HALF_OPEN) {
            state = ScanCircuitState.OPEN;
        }
    }

    public void onBluetoothOn(long readyElapsedMs) {
        if (state == ScanCircuitState.OPEN) {
            permitKind = ProbePermitKind.BLUETOOTH_ON;
            permitAt = readyElapsedMs;
        }
    }

    /** A permission change lets an OPEN circuit probe at once; true when that permit is new. */
    public boolean onFunctionalRecoverySignal(long nowElapsedMs) {
        if (state != ScanCircuitState.OPEN || permitKind == ProbePermitKind.FUNCTIONAL_RECOVERY) {
            return false;
        }
        permitKind = ProbePermitKind.FUNCTIONAL_RECOVERY;
        permitAt = nowElapsedMs;
        return true;
    }

    public void reset() {
        state = ScanCircuitState.CLOSED;
        suspectSinceMs = -1L;
        confirmationToken = -1L;
        openReason = ScanFailureReason.NONE;
        probeIndex = 0;
        nextProbeAt = Long.MAX_VALUE;
        clearPermit();
    }

    private void open(long nowElapsedMs, ScanFailureReason reason) {
        state = ScanCircuitState.OPEN;
        openReason = reason;
        confirmationToken = -1L;
        nextProbeAt = nowElapsedMs + probeDelaysMs[probeIndex];
    }

    private void clearPermit() {
        permitKind = ProbePermitKind.NONE;
        permitAt = Long.MAX_VALUE;
    }
}
