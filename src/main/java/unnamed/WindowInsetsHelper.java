/*
 * Window inset helpers over AndroidX's WindowCompat: whether the window fits the system bars, its
 * insets controller, and whether the app must lay itself out around the bars (edge-to-edge, which
 * Android 15 enforces for apps that target it).
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class WindowInsetsHelper {
    private static final int EDGE_TO_EDGE_SDK = 35;

    private WindowInsetsHelper() {
    }

    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        WindowCompat.setDecorFitsSystemWindows(window, fits);
    }

    public static WindowInsetsControllerCompat getInsetsController(Window window, View view) {
        return WindowCompat.getInsetsController(window, view);
    }

    public static boolean shouldApplyInsets(Application application) {
        return Build.VERSION.SDK_INT >= EDGE_TO_EDGE_SDK
                && application.getApplicationInfo().targetSdkVersion >= EDGE_TO_EDGE_SDK;
    }
}
