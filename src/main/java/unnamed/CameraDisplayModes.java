/*
 * An event of the camera panel: which of the camera's display modes changed (the camera's motion
 * monitor, for one). The settings models hear it in onEventMainThread.
 */
package unnamed;

public class CameraDisplayModes {
    public enum Type {
        MOTION_MONITOR
    }

    private final Type type;

    public CameraDisplayModes(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
