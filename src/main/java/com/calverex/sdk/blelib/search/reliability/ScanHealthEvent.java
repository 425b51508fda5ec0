/*
 * One BLE scan health event: what happened to a scan attempt (its type and channel), when, to
 * which attempt, command and generation, in which lifecycle and circuit state, why it failed and
 * what to do, with the app's foreground state, the process, the legacy scan counters and the
 * 30-second start-rate window. Events are immutable and made with builder(type, channel); a field
 * left unset keeps its "unknown" value (-1 for times and ids, NONE or UNKNOWN for the enums).
 * Two events with the same fields are equal, so repeats can be told apart from new events.
 */
package com.calverex.sdk.blelib.search.reliability;

import java.util.Arrays;

/**
 * Every field is final and filled only by the private constructor from a Builder, and there are no
 * setters, so an event never changes after build().
 */
public final class ScanHealthEvent {
    private final ScanEventType eventType;
    private final ScanChannel channel;
    /**
     * Stays -1 unless the builder's eventElapsedMs was called, and it takes part in equals, so two
     * otherwise identical events recorded at different times are unequal.
     */
    private final long eventElapsedMs;
    private final long attemptId;
    private final long commandId;
    private final long generation;
    private final ScanLifecycle lifecycle;
    private final ScanCircuitState circuitState;
    private final ScanConfidence confidence;
    private final ScanStartReason startReason;
    private final ScanFailureReason failureReason;
    private final ScanSuggestedAction suggestedAction;
    private final ScanTimingBucket timingBucket;
    /**
     * Defaults to 0 rather than -1, so an event whose platform error was never set carries 0 here.
     */
    private final int platformErrorCode;
    private final boolean confirmationAttempt;
    private final long confirmationToken;
    private final long attemptStartElapsedMs;
    private final long startCallDurationMs;
    private final long callbackDelayMs;
    private final long nextAllowedElapsedMs;
    /**
     * Defaults to 0, the same value ScanStopBarrier.getKnownLiveWrapperCount reports when it holds
     * no pair.
     */
    private final int knownLiveWrapperCount;
    private final boolean terminal;
    private final boolean stale;
    private final boolean probePermitPending;
    /**
     * foregroundKnown and foreground are set only together through Builder.foreground; with both
     * at their default of false the event says the app state is unknown, not that the app was in
     * the background.
     */
    private final boolean foregroundKnown;
    private final boolean foreground;
    private final long backgroundTransitionAgeMs;
    /**
     * uid and pid default to -1 and processName to null; Builder.process sets all three in one
     * call.
     */
    private final int uid;
    private final int pid;
    private final String processName;
    /**
     * Defaults to -1, unlike the rate-window counts below, so "no legacy stats given" differs from
     * a real count of zero; it holds a value of the kind ScanState.count keeps.
     */
    private final int legacyScanCount;
    private final long legacyScanDurationMs;
    /**
     * These eight counts default to 0, so an event built without rateWindow reads as zero starts
     * in the window rather than as unknown.
     */
    private final int rawChannelStartCount30s;
    private final int rawCombinedStartCount30s;
    private final int completedChannelStartCount30s;
    private final int completedCombinedStartCount30s;
    private final int ongoingCombinedCount;
    private final int callbackStartsWithinBackground10s30s;
    private final int piStartsWithinBackground10s30s;
    private final int startsWithinBackground10s30s;

    /**
     * Copies each builder field one by one, so changing or reusing the builder after build()
     * leaves this event as it was.
     */
    private ScanHealthEvent(Builder b) {
        this.eventType = b.eventType;
        this.channel = b.channel;
        this.eventElapsedMs = b.eventElapsedMs;
        this.attemptId = b.attemptId;
        this.commandId = b.commandId;
        this.generation = b.generation;
        this.lifecycle = b.lifecycle;
        this.circuitState = b.circuitState;
        this.confidence = b.confidence;
        this.startReason = b.startReason;
        this.failureReason = b.failureReason;
        this.suggestedAction = b.suggestedAction;
        this.timingBucket = b.timingBucket;
        this.platformErrorCode = b.platformErrorCode;
        this.confirmationAttempt = b.confirmationAttempt;
        this.confirmationToken = b.confirmationToken;
        this.attemptStartElapsedMs = b.attemptStartElapsedMs;
        this.startCallDurationMs = b.startCallDurationMs;
        this.callbackDelayMs = b.callbackDelayMs;
        this.nextAllowedElapsedMs = b.nextAllowedElapsedMs;
        this.knownLiveWrapperCount = b.knownLiveWrapperCount;
        this.terminal = b.terminal;
        this.stale = b.stale;
        this.probePermitPending = b.probePermitPending;
        this.foregroundKnown = b.foregroundKnown;
        this.foreground = b.foreground;
        this.backgroundTransitionAgeMs = b.backgroundTransitionAgeMs;
        this.uid = b.uid;
        this.pid = b.pid;
        this.processName = b.processName;
        this.legacyScanCount = b.legacyScanCount;
        this.legacyScanDurationMs = b.legacyScanDurationMs;
        this.rawChannelStartCount30s = b.rawChannelStartCount30s;
        this.rawCombinedStartCount30s = b.rawCombinedStartCount30s;
        this.completedChannelStartCount30s = b.completedChannelStartCount30s;
        this.completedCombinedStartCount30s = b.completedCombinedStartCount30s;
        this.ongoingCombinedCount = b.ongoingCombinedCount;
        this.callbackStartsWithinBackground10s30s = b.callbackStartsWithinBackground10s30s;
        this.piStartsWithinBackground10s30s = b.piStartsWithinBackground10s30s;
        this.startsWithinBackground10s30s = b.startsWithinBackground10s30s;
    }

    /**
     * Neither argument is checked; a null channel is kept, and ScanHealthStateCache.record drops
     * any event whose channel is null.
     */
    public static Builder builder(ScanEventType eventType, ScanChannel channel) {
        return new Builder(eventType, channel);
    }

    public ScanEventType getEventType() {
        return eventType;
    }

    public ScanChannel getChannel() {
        return channel;
    }

    /**
     * Returns -1 when the builder never set a time.
     */
    public long getEventElapsedMs() {
        return eventElapsedMs;
    }

    public long getAttemptId() {
        return attemptId;
    }

    public long getCommandId() {
        return commandId;
    }

    public long getGeneration() {
        return generation;
    }

    /**
     * Returns IDLE when unset; ScanStopBarrier.getCleanupState reports STOPPED, STOP_FAILED or
     * STOPPING, which are values of this same type.
     */
    public ScanLifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Returns CLOSED when unset, so an event built without a circuit state reads as starts
     * allowed.
     */
    public ScanCircuitState getCircuitState() {
        return circuitState;
    }

    public ScanConfidence getConfidence() {
        return confidence;
    }

    public ScanStartReason getStartReason() {
        return startReason;
    }

    public ScanFailureReason getFailureReason() {
        return failureReason;
    }

    public ScanSuggestedAction getSuggestedAction() {
        return suggestedAction;
    }

    /**
     * Returns NOT_APPLICABLE unless the builder set a band.
     */
    public ScanTimingBucket getTimingBucket() {
        return timingBucket;
    }

    public int getPlatformErrorCode() {
        return platformErrorCode;
    }

    public boolean isConfirmationAttempt() {
        return confirmationAttempt;
    }

    /**
     * Returns -1 unless set through Builder.confirmation together with the flag.
     */
    public long getConfirmationToken() {
        return confirmationToken;
    }

    public long getAttemptStartElapsedMs() {
        return attemptStartElapsedMs;
    }

    public long getStartCallDurationMs() {
        return startCallDurationMs;
    }

    public long getCallbackDelayMs() {
        return callbackDelayMs;
    }

    public long getNextAllowedElapsedMs() {
        return nextAllowedElapsedMs;
    }

    public int getKnownLiveWrapperCount() {
        return knownLiveWrapperCount;
    }

    public boolean isTerminal() {
        return terminal;
    }

    public boolean isStale() {
        return stale;
    }

    public boolean isProbePermitPending() {
        return probePermitPending;
    }

    public boolean isForegroundKnown() {
        return foregroundKnown;
    }

    /**
     * Means something only when isForegroundKnown is true; both are false by default.
     */
    public boolean isForeground() {
        return foreground;
    }

    public long getBackgroundTransitionAgeMs() {
        return backgroundTransitionAgeMs;
    }

    public int getUid() {
        return uid;
    }

    public int getPid() {
        return pid;
    }

    public String getProcessName() {
        return processName;
    }

    /**
     * Returns -1, not 0, when legacyScanStats was never called.
     */
    public int getLegacyScanCount() {
        return legacyScanCount;
    }

    public long getLegacyScanDurationMs() {
        return legacyScanDurationMs;
    }

    public int getRawChannelStartCount30s() {
        return rawChannelStartCount30s;
    }

    public int getRawCombinedStartCount30s() {
        return rawCombinedStartCount30s;
    }

    public int getCompletedChannelStartCount30s() {
        return completedChannelStartCount30s;
    }

    public int getCompletedCombinedStartCount30s() {
        return completedCombinedStartCount30s;
    }

    public int getOngoingCombinedCount() {
        return ongoingCombinedCount;
    }

    public int getCallbackStartsWithinBackground10s30s() {
        return callbackStartsWithinBackground10s30s;
    }

    public int getPiStartsWithinBackground10s30s() {
        return piStartsWithinBackground10s30s;
    }

    /**
     * Like the other seven window counts, this is 0 when rateWindow was never called.
     */
    public int getStartsWithinBackground10s30s() {
        return startsWithinBackground10s30s;
    }

    /**
     * Lists all forty fields in declaration order; equals and hashCode both compare this array, so
     * a field added to the class but left out here is ignored by equality and hashing. Primitives
     * are boxed, and each call allocates a new array.
     */
    private Object[] values() {
        return new Object[] {
                eventType,
                channel,
                eventElapsedMs,
                attemptId,
                commandId,
                generation,
                lifecycle,
                circuitState,
                confidence,
                startReason,
                failureReason,
                suggestedAction,
                timingBucket,
                platformErrorCode,
                confirmationAttempt,
                confirmationToken,
                attemptStartElapsedMs,
                startCallDurationMs,
                callbackDelayMs,
                nextAllowedElapsedMs,
                knownLiveWrapperCount,
                terminal,
                stale,
                probePermitPending,
                foregroundKnown,
                foreground,
                backgroundTransitionAgeMs,
                uid,
                pid,
                processName,
                legacyScanCount,
                legacyScanDurationMs,
                rawChannelStartCount30s,
                rawCombinedStartCount30s,
                completedChannelStartCount30s,
                completedCombinedStartCount30s,
                ongoingCombinedCount,
                callbackStartsWithinBackground10s30s,
                piStartsWithinBackground10s30s,
                startsWithinBackground10s30s
        };
    }

    /**
     * Arrays.equals compares element by element with equals and handles nulls, so processName is
     * compared by content and a null name matches only null; a null argument fails instanceof and
     * gives false.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ScanHealthEvent && Arrays.equals(values(), ((ScanHealthEvent) o).values()));
    }

    /**
     * Built from the same array as equals, so equal events always hash alike and can serve as set
     * or map keys to spot repeats.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }

    /**
     * Shows only seven of the forty fields, so two events can print the same text yet be unequal.
     */
    @Override
    public String toString() {
        return "ScanHealthEvent{" + eventType + " " + channel + " attempt=" + attemptId + " command=" + commandId
                + " generation=" + generation + " at=" + eventElapsedMs + " reason=" + failureReason + "}";
    }

    /**
     * Holds no lock; every setter overwrites its field without checks and returns this for
     * chaining, and a field set twice keeps the last value.
     */
    public static final class Builder {
        private ScanEventType eventType;
        private ScanChannel channel;
        private long eventElapsedMs = -1L;
        private long attemptId = -1L;
        private long commandId = -1L;
        private long generation = -1L;
        /**
         * The enum defaults differ by type: lifecycle IDLE, circuit CLOSED and timing
         * NOT_APPLICABLE, while confidence, failure reason and suggested action start at NONE and
         * start reason at UNKNOWN.
         */
        private ScanLifecycle lifecycle = ScanLifecycle.IDLE;
        private ScanCircuitState circuitState = ScanCircuitState.CLOSED;
        private ScanConfidence confidence = ScanConfidence.NONE;
        private ScanStartReason startReason = ScanStartReason.UNKNOWN;
        private ScanFailureReason failureReason = ScanFailureReason.NONE;
        private ScanSuggestedAction suggestedAction = ScanSuggestedAction.NONE;
        private ScanTimingBucket timingBucket = ScanTimingBucket.NOT_APPLICABLE;
        /**
         * Error code 0, confirmation flag false and its token -1 until set.
         */
        private int platformErrorCode = 0;
        private boolean confirmationAttempt = false;
        private long confirmationToken = -1L;
        private long attemptStartElapsedMs = -1L;
        private long startCallDurationMs = -1L;
        private long callbackDelayMs = -1L;
        private long nextAllowedElapsedMs = -1L;
        private int knownLiveWrapperCount = 0;
        private boolean terminal = false;
        private boolean stale = false;
        private boolean probePermitPending = false;
        private boolean foregroundKnown = false;
        private boolean foreground = false;
        private long backgroundTransitionAgeMs = -1L;
        private int uid = -1;
        private int pid = -1;
        private String processName = null;
        private int legacyScanCount = -1;
        private long legacyScanDurationMs = -1L;
        private int rawChannelStartCount30s = 0;
        private int rawCombinedStartCount30s = 0;
        private int completedChannelStartCount30s = 0;
        private int completedCombinedStartCount30s = 0;
        private int ongoingCombinedCount = 0;
        private int callbackStartsWithinBackground10s30s = 0;
        private int piStartsWithinBackground10s30s = 0;
        private int startsWithinBackground10s30s = 0;

        /**
         * Reached only from ScanHealthEvent.builder, which passes the two required values; every
         * other field keeps the default above until a setter changes it.
         */
        private Builder(ScanEventType eventType, ScanChannel channel) {
            this.eventType = eventType;
            this.channel = channel;
        }

        /**
         * Stored as given; nothing checks it against attemptStartElapsedMs or the clock.
         */
        public Builder eventElapsedMs(long eventElapsedMs) {
            this.eventElapsedMs = eventElapsedMs;
            return this;
        }

        /**
         * attemptId, commandId and generation have independent setters, each left at -1 unless
         * called, so an event may carry a command but no attempt.
         */
        public Builder attemptId(long attemptId) {
            this.attemptId = attemptId;
            return this;
        }

        public Builder commandId(long commandId) {
            this.commandId = commandId;
            return this;
        }

        public Builder generation(long generation) {
            this.generation = generation;
            return this;
        }

        public Builder lifecycle(ScanLifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder circuitState(ScanCircuitState circuitState) {
            this.circuitState = circuitState;
            return this;
        }

        public Builder confidence(ScanConfidence confidence) {
            this.confidence = confidence;
            return this;
        }

        public Builder startReason(ScanStartReason startReason) {
            this.startReason = startReason;
            return this;
        }

        public Builder failureReason(ScanFailureReason failureReason) {
            this.failureReason = failureReason;
            return this;
        }

        public Builder suggestedAction(ScanSuggestedAction suggestedAction) {
            this.suggestedAction = suggestedAction;
            return this;
        }

        public Builder timingBucket(ScanTimingBucket timingBucket) {
            this.timingBucket = timingBucket;
            return this;
        }

        public Builder platformErrorCode(int platformErrorCode) {
            this.platformErrorCode = platformErrorCode;
            return this;
        }

        public Builder attemptStartElapsedMs(long attemptStartElapsedMs) {
            this.attemptStartElapsedMs = attemptStartElapsedMs;
            return this;
        }

        public Builder startCallDurationMs(long startCallDurationMs) {
            this.startCallDurationMs = startCallDurationMs;
            return this;
        }

        public Builder callbackDelayMs(long callbackDelayMs) {
            this.callbackDelayMs = callbackDelayMs;
            return this;
        }

        public Builder nextAllowedElapsedMs(long nextAllowedElapsedMs) {
            this.nextAllowedElapsedMs = nextAllowedElapsedMs;
            return this;
        }

        public Builder knownLiveWrapperCount(int knownLiveWrapperCount) {
            this.knownLiveWrapperCount = knownLiveWrapperCount;
            return this;
        }

        /**
         * terminal, stale and probePermitPending each default to false and are set one at a time.
         */
        public Builder terminal(boolean terminal) {
            this.terminal = terminal;
            return this;
        }

        public Builder stale(boolean stale) {
            this.stale = stale;
            return this;
        }

        public Builder probePermitPending(boolean probePermitPending) {
            this.probePermitPending = probePermitPending;
            return this;
        }

        public Builder backgroundTransitionAgeMs(long backgroundTransitionAgeMs) {
            this.backgroundTransitionAgeMs = backgroundTransitionAgeMs;
            return this;
        }

        /**
         * Sets the flag and its token in one call, so callers give both; confirmation(false, -1)
         * restores the defaults.
         */
        public Builder confirmation(boolean confirmationAttempt, long confirmationToken) {
            this.confirmationAttempt = confirmationAttempt;
            this.confirmationToken = confirmationToken;
            return this;
        }

        /**
         * Example: foreground(true, false) records a known background app, while foreground(false,
         * false) matches the default of unknown state.
         */
        public Builder foreground(boolean foregroundKnown, boolean foreground) {
            this.foregroundKnown = foregroundKnown;
            this.foreground = foreground;
            return this;
        }

        /**
         * All three are overwritten together; a null processName is kept as null.
         */
        public Builder process(int uid, int pid, String processName) {
            this.uid = uid;
            this.pid = pid;
            this.processName = processName;
            return this;
        }

        /**
         * Example: legacyScanStats(3, 1200) gives getLegacyScanCount 3 and getLegacyScanDurationMs
         * 1200; without the call both stay -1.
         */
        public Builder legacyScanStats(int legacyScanCount, long legacyScanDurationMs) {
            this.legacyScanCount = legacyScanCount;
            this.legacyScanDurationMs = legacyScanDurationMs;
            return this;
        }

        /** The 30-second start-rate window: this channel's and all channels' starts, raw and completed. */
        public Builder rateWindow(int rawChannelStartCount30s, int rawCombinedStartCount30s,
                int completedChannelStartCount30s, int completedCombinedStartCount30s,
                int ongoingCombinedCount, int callbackStartsWithinBackground10s30s,
                int piStartsWithinBackground10s30s, int startsWithinBackground10s30s) {
            // The eight parameters are all int, so a caller that swaps two arguments still
            // compiles; each value lands in the field of the same name, in this order.
            this.rawChannelStartCount30s = rawChannelStartCount30s;
            this.rawCombinedStartCount30s = rawCombinedStartCount30s;
            this.completedChannelStartCount30s = completedChannelStartCount30s;
            this.completedCombinedStartCount30s = completedCombinedStartCount30s;
            this.ongoingCombinedCount = ongoingCombinedCount;
            this.callbackStartsWithinBackground10s30s = callbackStartsWithinBackground10s30s;
            this.piStartsWithinBackground10s30s = piStartsWithinBackground10s30s;
            this.startsWithinBackground10s30s = startsWithinBackground10s30s;
            return this;
        }

        /**
         * Each call makes a new event from the builder's current values and leaves the builder
         * usable; for example, build(), then eventElapsedMs(t2) and build() again gives a second
         * event unequal to the first.
         */
        public ScanHealthEvent build() {
            return new ScanHealthEvent(this);
        }
    }
}
