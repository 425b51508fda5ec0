package com.calverex.sdk.blescan.reliability;
import com.calverex.sdk.blelib.search.reliability.ScanCircuitState;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanLifecycle;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;

/**
 * Listens for scan health events and arbitrates restarts, combining scan demand, the physical scan
 * lifecycle, a registration circuit and a monotonic clock; every accessor asserts it runs on the
 * owner thread.
 */
public final class ScanRestartArbiter implements ScanHealthDispatcher.Listener {
    private final ScanReliabilityClock clock;
    private ScanReliabilityConfig config;
    private ScanRegistrationCircuit circuit;
    /**
     * Raised on every real Bluetooth state change, so a pending start stamped with an older value
     * can be recognised as outdated.
     */
    private long desiredGeneration;
    private long appliedConfigRevision = Long.MIN_VALUE;
    private boolean hasDemand;
    private boolean startCommandInFlight;
    private int knownLiveWrapperCount;
    private ScanLifecycle physicalLifecycle = ScanLifecycle.IDLE;
    public ScanCircuitState getCircuitState() { assertOwnerThread(); return circuit.getState(clock.elapsedRealtime()); }
    public long getAppliedConfigRevisionForTest() { assertOwnerThread(); return appliedConfigRevision; }
    public ScanReliabilityConfig getCurrentConfigForTest() { assertOwnerThread(); return config; }
    public long getDesiredGeneration() { assertOwnerThread(); return desiredGeneration; }
    public long getNextProbeAt() { assertOwnerThread(); return circuit.getNextProbeAt(); }
    public ScanLifecycle getPhysicalLifecycle() { assertOwnerThread(); return physicalLifecycle; }
    public int getProbeIndex() { assertOwnerThread(); return circuit.getProbeIndex(); }
    public boolean hasDemand() { assertOwnerThread(); return hasDemand; }
    /**
     * Deliberately broad: transitional states such as STARTING, STOPPING or STOP_FAILED, an
     * unfinished start command or any known live wrapper all count as scanning.
     */
    public boolean isPhysicallyScanning() { assertOwnerThread(); return physicalLifecycle == ScanLifecycle.STARTING || physicalLifecycle == ScanLifecycle.ACTIVE_ASSUMED || physicalLifecycle == ScanLifecycle.ACTIVE_CONFIRMED || physicalLifecycle == ScanLifecycle.STOPPING || physicalLifecycle == ScanLifecycle.STOP_FAILED || startCommandInFlight || knownLiveWrapperCount > 0; }
    public boolean isProbePermitPending() { assertOwnerThread(); return circuit.isProbePermitPending(); }

    public void onBluetoothStateChanged(final boolean enabled) {
        // The state change is applied on the owner thread, the same thread the accessors insist
        // on.
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                // The clock is read once, so the circuit state check and the settle deadline below
                // use the same instant.
                long now = clock.elapsedRealtime();
                // Repeated notifications of the same state are ignored.
                if (bluetoothEnabled == enabled) {
                    return;
                }
                bluetoothEnabled = enabled;
                // The generation is advanced and scheduled work is invalidated before either
                // branch, so nothing queued under the old Bluetooth state can still run.
                desiredGeneration++;
                invalidateScheduledWork();
                restartAfterStop = null;
                if (!enabled) {
                    // Long.MAX_VALUE keeps the readiness deadline unreachable while Bluetooth is
                    // off.
                    bluetoothReadyAt = Long.MAX_VALUE;
                    bluetoothCyclePendingRecovery = true;
                    // The permit kind is read before onBluetoothOff, so the event below can still
                    // report which permit was withdrawn.
                    ScanRegistrationCircuit.ProbePermitKind oldPermit = circuit.getProbePermitKind();
                    circuit.onBluetoothOff();
                    if (oldPermit != ScanRegistrationCircuit.ProbePermitKind.NONE) {
                        dispatchPolicyEvent(ScanEventType.PROBE_PERMIT_CHANGED, toStartReason(oldPermit), Long.MAX_VALUE, ScanFailureReason.BLUETOOTH_OFF);
                    }
                    dispatchPolicyEvent(ScanEventType.BLUETOOTH_OFF, ScanStartReason.ERROR_RECOVERY, Long.MAX_VALUE, ScanFailureReason.BLUETOOTH_OFF);
                    // A stop is requested only when the physical barrier is uncertain.
                    if (isPhysicalBarrierUncertain()) requestStopOnOwner();
                    return;
                }
                // For example, a 500 ms settle time at now = 10000 gives a readiness time of
                // 10500.
                bluetoothReadyAt = now + config.getBluetoothOnSettleMs();
                // Counts as half-open only when circuit enforcement is on and the circuit is OPEN
                // at this instant.
                boolean halfOpen = config.isCircuitEnforced() && circuit.getState(now) == ScanCircuitState.OPEN;
                if (halfOpen) {
                    // Dispatched before onBluetoothOn, so the event carries the open reason from
                    // before the transition.
                    dispatchPolicyEvent(ScanEventType.CIRCUIT_STATE_CHANGED, ScanStartReason.HALF_OPEN_BLUETOOTH_ON, bluetoothReadyAt, circuit.getOpenReason());
                    circuit.onBluetoothOn(bluetoothReadyAt);
                    dispatchPolicyEvent(ScanEventType.PROBE_PERMIT_CHANGED, ScanStartReason.HALF_OPEN_BLUETOOTH_ON, bluetoothReadyAt, ScanFailureReason.NONE);
                }
                if (hasDemand) {
                    ScanStartReason reason = halfOpen
                            ? ScanStartReason.HALF_OPEN_BLUETOOTH_ON
                            : ScanStartReason.ERROR_RECOVERY;
                    // The start is deferred to the settle deadline rather than now, and its reason
                    // records whether the circuit was probed half-open.
                    schedulePendingStart(new PendingStart(desiredGeneration, bluetoothGeneration, reason, bluetoothReadyAt, false, -1L));
                }
            }
        });
    }
}
