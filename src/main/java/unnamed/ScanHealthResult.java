/*
 * What the scan health engine made of one scan health event: the scan is failing (with the
 * failures in a row and how long it has failed), has recovered (with how long it failed), was
 * cleared because Bluetooth went off, or a pending stop was confirmed by the scan's stop.
 */
package unnamed;

import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanSuggestedAction;

public final class ScanHealthResult {
    public enum Kind { FAILING, RECOVERED, BLUETOOTH_OFF, STOP_CONFIRMED }

    public final Kind kind;
    public final ScanEventType eventType;
    public final long commandId;
    public final long elapsedMs;
    public final int consecutiveFailures;
    /** Time since the first failure of the run (FAILING, RECOVERED), else 0. */
    public final long failureDurationMs;
    public final ScanFailureReason failureReason;
    public final ScanSuggestedAction suggestedAction;

    public ScanHealthResult(Kind kind, ScanEventType eventType, long commandId, long elapsedMs,
                            int consecutiveFailures, long failureDurationMs,
                            ScanFailureReason failureReason, ScanSuggestedAction suggestedAction) {
        this.kind = kind;
        this.eventType = eventType;
        this.commandId = commandId;
        this.elapsedMs = elapsedMs;
        this.consecutiveFailures = consecutiveFailures;
        this.failureDurationMs = failureDurationMs;
        this.failureReason = failureReason;
        this.suggestedAction = suggestedAction;
    }

    @Override
    public String toString() {
        return "ScanHealthResult{" + kind + ", " + eventType + ", failures=" + consecutiveFailures
                + ", durationMs=" + failureDurationMs + "}";
    }
}
