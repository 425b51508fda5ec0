/*
 * The capsule navigator of a mini app's pages: the context it lays out in, whether it was made
 * full screen (forceReset) and the mini app it serves (none for the shared one).
 */
package unnamed;

import android.content.Context;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

public class DeviceInfo3 {
    private final Context context;
    private final boolean fullScreen;
    private final MiniApp miniApp;

    public DeviceInfo3(Context context) {
        this(context, false, null);
    }

    public DeviceInfo3(Context context, boolean fullScreen, MiniApp miniApp) {
        this.context = context;
        this.fullScreen = fullScreen;
        this.miniApp = miniApp;
    }
}
