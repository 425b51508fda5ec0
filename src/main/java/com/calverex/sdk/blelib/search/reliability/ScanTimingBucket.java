/*
 * How long a failed scan start took, as ScanFailureClassifier bands it.
 */
package com.calverex.sdk.blelib.search.reliability;

public enum ScanTimingBucket {
    NOT_APPLICABLE,
    FAST_REJECT_LIKE,
    AMBIGUOUS,
    TIMEOUT_LIKE,
    RUNTIME_SCAN_MANAGER_ERROR
}
