/*
 * What the start sets up: whether the background watcher is registered, and the tracking id that
 * is sent at start unless tracking is disabled.
 */
package unnamed;

public final class StartConfig {
    private final boolean backgroundWatch;
    private final boolean trackingDisabled;
    private final String trackId;

    public StartConfig(boolean backgroundWatch, boolean trackingDisabled, String trackId) {
        this.backgroundWatch = backgroundWatch;
        this.trackingDisabled = trackingDisabled;
        this.trackId = trackId;
    }

    public boolean needsBackgroundWatch() {
        return backgroundWatch;
    }

    public boolean isTrackingDisabled() {
        return trackingDisabled;
    }

    public String getTrackId() {
        return trackId;
    }
}
