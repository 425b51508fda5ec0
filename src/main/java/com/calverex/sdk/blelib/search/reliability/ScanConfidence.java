/*
 * Three ordered grades, from no confidence up to confirmed.
 */
package com.calverex.sdk.blelib.search.reliability;

/**
 * Confidence level attached to a scan signal.
 */
public enum ScanConfidence {
    NONE,
    PROVISIONAL,
    CONFIRMED
}
