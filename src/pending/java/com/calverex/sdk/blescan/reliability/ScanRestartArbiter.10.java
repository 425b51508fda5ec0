/*
 * Coordinates restarts of a physical BLE scan: it listens to a ScanHealthDispatcher, holds a
 * Driver that starts and stops scan attempts, and reports its state as ScanHealthEvent objects
 * through an EventPublisher. All mutable state lives in this object: desired generation, active
 * attempt id, physical lifecycle, circuit, foreground knowledge and live wrapper count.
 * dispatchPolicyEvent copies that state into every event it builds. Configuration arrives through
 * two updateConfig overloads that both hand off to enqueueConfig, one unversioned and one carrying
 * a revision. stopAll moves to the owner through runOnOwner, drops demand there, and stops the
 * physical scan only when one is held.
 */
package com.calverex.sdk.blescan.reliability;

import com.calverex.sdk.blelib.BleBizDelegateManager;
import com.calverex.sdk.blelib.search.le.ScanState;
import com.calverex.sdk.blelib.search.reliability.ScanAttemptCommand;
import com.calverex.sdk.blelib.search.reliability.ScanChannel;
import com.calverex.sdk.blelib.search.reliability.ScanConfidence;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blelib.search.reliability.ScanLifecycle;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;

import unnamed.Tracer;

/**
 * Registered as a ScanHealthDispatcher listener. The constructor builds policies from the initial
 * config, and both public updateConfig methods pass new configs to enqueueConfig instead of
 * writing the config field themselves.
 */
public final class ScanRestartArbiter implements ScanHealthDispatcher.Listener {
  /**
   * Boundary to the component that actually scans. startAttempt returns an attempt id as a long,
   * and stopActiveAttempt takes such an id back, so each stop names the attempt it ends.
   */
  public interface Driver {
    long startAttempt(ScanAttemptCommand command);

    void stopActiveAttempt(long attemptId);

    /**
     * The default body reads neither flag, so a driver that must react to system maintenance or
     * low power has to override this method.
     */
    default void onMergedMaintenanceReasons(final boolean systemMaintenance, final boolean lowPower) {
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
    }
  }

  /**
   * Sink for every health event this class builds. The constructor rejects a null publisher, so
   * dispatch is called without a check.
   */
  public interface EventPublisher {
    void dispatch(ScanHealthEvent event);
  }

  /**
   * Not assigned in the constructor itself, which only calls rebuildPolicies. dispatchPolicyEvent
   * reads its state and probe permit without a check, so it must be set before any event is
   * dispatched.
   */
  private ScanRegistrationCircuit circuit;
  /**
   * Copied into each event as its generation; starts at 0.
   */
  private long desiredGeneration;
  /**
   * Starts false while foreground defaults to true. Both go into each event together, so a
   * consumer can tell the default value from one that was actually observed.
   */
  private boolean foregroundKnown;
  /**
   * Starts at 0 and is reported in every event as knownLiveWrapperCount.
   */
  private int knownLiveWrapperCount;
  private boolean foreground = true;
  /**
   * Holds -1 until an attempt is recorded, and is copied into each event as attemptId.
   */
  private long activeAttemptId = -1L;
  /**
   * Lifecycle of the physical scan as this class tracks it. It starts IDLE and is reported in each
   * event.
   */
  private ScanLifecycle physicalLifecycle = ScanLifecycle.IDLE;
  private final Driver driver;
  private final ScanReliabilityScheduler scheduler;
  private final ScanReliabilityClock clock;
  /**
   * Unlike the other dependencies, the constructor does not check this one for null.
   */
  private final ScanJitterSource jitterSource;
  private final EventPublisher eventPublisher;
  /**
   * Non-final so that a later configuration can replace it. The constructor sets it only after the
   * null check has passed.
   */
  private ScanReliabilityConfig config;

  /**
   * Does its work inside runOnOwner, so clearing demand and requesting the stop happen in the
   * owner's context, not the caller's.
   */
  public void stopAll() {
    this.runOnOwner(new Runnable() {
      @Override
      public void run() {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        // Demand is cleared on every call. A stop is requested only when a physical barrier is
        // held, so calling stopAll with nothing running just drops demand and issues no stop.
        clearDemandOnOwnerFor(ScanRestartArbiter.this);
        if (hasPhysicalBarrierFor(ScanRestartArbiter.this)) {
          requestStopOnOwnerFor(ScanRestartArbiter.this);
        }
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
      }
    });
  }

  /**
   * Unversioned update. It hands enqueueConfig Long.MIN_VALUE, the smallest possible long, as the
   * revision and false as the last argument. The revisioned overload instead passes the caller's
   * revision and true.
   */
  public void updateConfig(final ScanReliabilityConfig newConfig) {
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    this.enqueueConfig(newConfig, Long.MIN_VALUE, false);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
  }

  /**
   * If driver, scheduler, clock, config or eventPublisher is null, an IllegalArgumentException is
   * thrown before any field is set; jitterSource is stored without a check. rebuildPolicies runs
   * last, after every field is assigned, so it sees the complete set of dependencies and the
   * initial config.
   */
  public ScanRestartArbiter(Driver driver,
      ScanReliabilityScheduler scheduler, ScanReliabilityClock clock,
      ScanJitterSource jitterSource, ScanReliabilityConfig config,
      EventPublisher eventPublisher) {
    if (driver == null || scheduler == null || clock == null
        || config == null) {
      throw new IllegalArgumentException("arbiter dependency == null");
    }
    // The publisher is checked apart from the other four and has its own message, so the exception
    // text shows which check failed.
    if (eventPublisher == null) {
      throw new IllegalArgumentException("eventPublisher == null");
    }
    this.driver = driver;
    this.scheduler = scheduler;
    this.clock = clock;
    this.jitterSource = jitterSource;
    this.eventPublisher = eventPublisher;
    this.config = config;
    rebuildPolicies(config);
  }

  /**
   * Builds one event snapshot from two sources. Legacy scan counters come from the shared
   * ScanState held by BleBizDelegateManager. Generation, attempt id, lifecycle, circuit state,
   * foreground and wrapper count come from this object. The suggested action is derived from
   * failReason through suggestedAction, and the channel is always CALLBACK_MAIN.
   */
  private void dispatchPolicyEvent(ScanEventType eventType,
      ScanStartReason startReason, long nextAllowedElapsedRealtimeMs,
      ScanFailureReason failReason, ScanConfidence confidence) {
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    // Taken from the singleton at the moment of dispatch. Both legacy figures, count and current
    // scan duration, are read from this one captured reference.
    final ScanState captured = BleBizDelegateManager
        .getInstance().getScanState();
    eventPublisher.dispatch(ScanHealthEvent.builder(eventType,
        ScanChannel.CALLBACK_MAIN)
        .legacyScanStats(captured.count,
            captured.getCurrentScanDuration())
        .generation(desiredGeneration)
        .attemptId(activeAttemptId)
        .lifecycle(physicalLifecycle)
        .circuitState(circuit.getState(clock.elapsedRealtime()))
        .confidence(confidence).failureReason(failReason)
        .suggestedAction(suggestedAction(failReason))
        .startReason(startReason)
        .eventElapsedMs(clock.elapsedRealtime())
        .nextAllowedElapsedMs(nextAllowedElapsedRealtimeMs)
        .knownLiveWrapperCount(knownLiveWrapperCount)
        .foreground(foregroundKnown, foreground)
        .probePermitPending(
            circuit.isProbePermitPending())
        .build());
  }

  /**
   * Revisioned update. It passes the caller's value and revision to enqueueConfig with true as the
   * last argument, in contrast to the unversioned overload's Long.MIN_VALUE and false. It calls
   * enqueueConfig directly on the calling thread, without going through runOnOwner as stopAll
   * does.
   */
  public void updateConfig(final ScanReliabilityConfig value,
      final long revision) {
    this.enqueueConfig(value, revision, true);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
  }
}
