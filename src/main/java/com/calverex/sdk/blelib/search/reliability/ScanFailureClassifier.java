/*
 * Turns a scan start failure (an error code, the lifecycle stage at failure and the time since the
 * attempt began) into one immutable Classification. classify runs three steps in a fixed order. A
 * timing bucket is picked from the stage and the elapsed time, a failure reason is picked from the
 * code and that bucket, and a suggested action is picked from the reason and the bucket. The
 * instance holds only its two thresholds, set at construction.
 */
package com.calverex.sdk.blelib.search.reliability;

/**
 * 将 startScan / 扫描回调失败压成统一 taxonomy。
 */
public final class ScanFailureClassifier {

    /**
     * With the defaults, a registration failure under 500 ms counts as a fast reject, 500 to 1799
     * ms as ambiguous, and 1800 ms or more as timeout-like.
     */
    public static final long DEFAULT_FAST_REJECT_UPPER_BOUND_MS = 500L;
    public static final long DEFAULT_TIMEOUT_LOWER_BOUND_MS = 1800L;

    /**
     * Immutable result of one classify call.
     */
    public static final class Classification {
        private final boolean registrationPhase;
        private final ScanTimingBucket timingBucket;
        private final ScanFailureReason failureReason;
        private final ScanSuggestedAction suggestedAction;

        public Classification(boolean registrationPhase, ScanTimingBucket timingBucket,
                              ScanFailureReason failureReason, ScanSuggestedAction suggestedAction) {
            this.registrationPhase = registrationPhase;
            this.timingBucket = timingBucket;
            this.failureReason = failureReason;
            this.suggestedAction = suggestedAction;
        }

        public boolean isRegistrationPhase() {
            return registrationPhase;
        }

        public ScanTimingBucket getTimingBucket() {
            return timingBucket;
        }

        public ScanFailureReason getFailureReason() {
            return failureReason;
        }

        public ScanSuggestedAction getSuggestedAction() {
            return suggestedAction;
        }
    }

    /**
     * Exclusive upper bound for the fast-reject band and inclusive lower bound for the timeout
     * band; together they split elapsed time into three bands.
     */
    private final long fastRejectUpperBoundMs;
    private final long timeoutLowerBoundMs;

    public ScanFailureClassifier() {
        this(DEFAULT_FAST_REJECT_UPPER_BOUND_MS, DEFAULT_TIMEOUT_LOWER_BOUND_MS);
    }

    /**
     * Requires a non-negative fast bound and a strictly larger timeout bound, so the ambiguous
     * band always spans at least 1 ms; for example (500, 500) throws.
     */
    public ScanFailureClassifier(long fastRejectUpperBoundMs, long timeoutLowerBoundMs) {
        if (fastRejectUpperBoundMs < 0 || timeoutLowerBoundMs <= fastRejectUpperBoundMs) {
            throw new IllegalArgumentException("invalid scan failure timing thresholds");
        }
        this.fastRejectUpperBoundMs = fastRejectUpperBoundMs;
        this.timeoutLowerBoundMs = timeoutLowerBoundMs;
    }

    /**
     * Only the STARTING stage counts as registration; any other value, null included, is treated
     * as a runtime failure whatever the error code.
     */
    public Classification classify(int errorCode, ScanLifecycle lifecycle, long elapsedSinceAttemptStartMs) {
        boolean registrationPhase = lifecycle == ScanLifecycle.STARTING;
        ScanTimingBucket timingBucket = timingBucket(errorCode, registrationPhase, elapsedSinceAttemptStartMs);
        ScanFailureReason reason = failureReason(errorCode, timingBucket);
        ScanSuggestedAction suggestedAction = suggestedAction(reason, timingBucket);
        return new Classification(registrationPhase, timingBucket, reason, suggestedAction);
    }

    /**
     * Elapsed time is only used for code 2 during registration; for example, code 2 at 300 ms
     * gives FAST_REJECT_LIKE, at 1000 ms gives AMBIGUOUS, and at exactly 1800 ms gives
     * TIMEOUT_LIKE.
     */
    private ScanTimingBucket timingBucket(int errorCode, boolean registrationPhase, long elapsedSinceAttemptStartMs) {
        if (!registrationPhase) {
            return ScanTimingBucket.RUNTIME_SCAN_MANAGER_ERROR;
        }
        // 2: application registration failed
        if (errorCode != 2) {
            return ScanTimingBucket.NOT_APPLICABLE;
        }
        // A negative elapsed time carries no timing signal, so code 2 then ends as UNKNOWN with
        // RETRY_LATER.
        if (elapsedSinceAttemptStartMs < 0L) {
            return ScanTimingBucket.NOT_APPLICABLE;
        }
        if (elapsedSinceAttemptStartMs < fastRejectUpperBoundMs) {
            return ScanTimingBucket.FAST_REJECT_LIKE;
        }
        if (elapsedSinceAttemptStartMs < timeoutLowerBoundMs) {
            return ScanTimingBucket.AMBIGUOUS;
        }
        return ScanTimingBucket.TIMEOUT_LIKE;
    }

    private ScanFailureReason failureReason(int errorCode, ScanTimingBucket timingBucket) {
        // This check comes before the switch, so a runtime failure never reaches the error-code
        // mapping.
        if (timingBucket == ScanTimingBucket.RUNTIME_SCAN_MANAGER_ERROR) {
            return ScanFailureReason.RUNTIME_SCAN_MANAGER_ERROR;
        }
        switch (errorCode) {
            case 1: // already started
                return ScanFailureReason.ALREADY_STARTED;
            case 2: // application registration failed
                if (timingBucket == ScanTimingBucket.TIMEOUT_LIKE) {
                    return ScanFailureReason.REGISTRATION_TIMEOUT;
                }
                if (timingBucket == ScanTimingBucket.FAST_REJECT_LIKE) {
                    return ScanFailureReason.REGISTRATION_REJECTED;
                }
                // Reached for the ambiguous band and for a negative elapsed time.
                return ScanFailureReason.UNKNOWN;
            case 3: // internal error
                return ScanFailureReason.INTERNAL_ERROR;
            case 4: // feature unsupported
                return ScanFailureReason.FEATURE_UNSUPPORTED;
            case 5: // out of hardware resources
                return ScanFailureReason.RESOURCE_EXHAUSTED;
            case 6: // scanning too frequently
                return ScanFailureReason.RATE_LIMITED;
            default:
                return ScanFailureReason.UNKNOWN;
        }
    }

    /**
     * The reason decides the action; the bucket is only used to split UNKNOWN.
     */
    private ScanSuggestedAction suggestedAction(ScanFailureReason reason, ScanTimingBucket timingBucket) {
        switch (reason) {
            case REGISTRATION_TIMEOUT:
                return ScanSuggestedAction.CHECK_PERMISSION_OR_SETTINGS;
            case REGISTRATION_REJECTED:
            case RESOURCE_EXHAUSTED:
                return ScanSuggestedAction.RETRY_LATER;
            case FEATURE_UNSUPPORTED:
                return ScanSuggestedAction.CHECK_PERMISSION_OR_SETTINGS;
            case RATE_LIMITED:
            case INTERNAL_ERROR:
            case ALREADY_STARTED:
            case RUNTIME_SCAN_MANAGER_ERROR:
                return ScanSuggestedAction.RETRY_LATER;
            case UNKNOWN:
                // UNKNOWN with AMBIGUOUS can only come from code 2 in the middle band, so it is
                // sent to settings like a timeout; unrecognised codes and a negative elapsed time
                // get RETRY_LATER.
                return timingBucket == ScanTimingBucket.AMBIGUOUS
                        ? ScanSuggestedAction.CHECK_PERMISSION_OR_SETTINGS
                        : ScanSuggestedAction.RETRY_LATER;
            default:
                return ScanSuggestedAction.NONE;
        }
    }
}
