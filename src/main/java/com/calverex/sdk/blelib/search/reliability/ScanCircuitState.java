/*
 * State of the scan registration circuit: closed (starts allowed), suspect, open (starts held until a probe is due) and half-open (one probe start allowed).
 */
package com.calverex.sdk.blelib.search.reliability;

public enum ScanCircuitState {
    CLOSED,
    SUSPECT,
    OPEN,
    HALF_OPEN
}
