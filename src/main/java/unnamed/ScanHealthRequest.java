/*
 * A question put to the scan health engine: QUERY asks for the current health, STOP announces that
 * the scan of a command is being stopped, so that its ATTEMPT_STOPPED event confirms the stop.
 * A stop request stays pending for its own expire timeout, or the engine's default when that is 0
 * or less.
 */
package unnamed;

public final class ScanHealthRequest {
    public enum Type { QUERY, STOP }

    public final Type type;
    public final long commandId;
    public final long expireTimeoutMs;

    public ScanHealthRequest(Type type, long commandId, long expireTimeoutMs) {
        this.type = type;
        this.commandId = commandId;
        this.expireTimeoutMs = expireTimeoutMs;
    }

    public static ScanHealthRequest query() {
        return new ScanHealthRequest(Type.QUERY, 0L, 0L);
    }

    public static ScanHealthRequest stop(long commandId, long expireTimeoutMs) {
        return new ScanHealthRequest(Type.STOP, commandId, expireTimeoutMs);
    }
}
