/*
 * The scan health engine's answer to a request: whether it was taken, the health it sees
 * (healthy until a scan failure, again after a confirmed scan) with the failures in a row, and
 * the stop request still pending, if any, with its deadline.
 */
package unnamed;

public final class ScanHealthResponse {
    public final boolean accepted;
    public final boolean healthy;
    public final int consecutiveFailures;
    public final boolean stopPending;
    public final long stopDeadlineElapsedMs;

    public ScanHealthResponse(boolean accepted, boolean healthy, int consecutiveFailures,
                              boolean stopPending, long stopDeadlineElapsedMs) {
        this.accepted = accepted;
        this.healthy = healthy;
        this.consecutiveFailures = consecutiveFailures;
        this.stopPending = stopPending;
        this.stopDeadlineElapsedMs = stopDeadlineElapsedMs;
    }
}
