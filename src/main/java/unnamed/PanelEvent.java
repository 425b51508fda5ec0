/*
 * Posted on the SDK event bus when a scanned code asks for a device's panel: the device id, and the
 * code's parameters as extras.
 */
package unnamed;

import android.os.Bundle;

public class PanelEvent {
    private final String devId;
    private Bundle extras;

    public PanelEvent(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
