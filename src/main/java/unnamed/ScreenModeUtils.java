/*
 * Finds the screen-mode host of a message player: the nearest parent fragment, then the
 * activity, that implements ScreenModeHost; and marks a button selected while that host is in a
 * mode other than the default (0).
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.ScreenModeHost;

public final class ScreenModeUtils {
    private ScreenModeUtils() {
    }

    @Nullable
    public static ScreenModeHost findHost(Fragment fragment) {
        for (Fragment f = fragment == null ? null : fragment.getParentFragment(); f != null; f = f.getParentFragment()) {
            if (f instanceof ScreenModeHost) {
                return (ScreenModeHost) f;
            }
        }
        if (fragment != null && fragment.getActivity() instanceof ScreenModeHost) {
            return (ScreenModeHost) fragment.getActivity();
        }
        return null;
    }

    public static void bindHost(View button, @Nullable ScreenModeHost host) {
        if (button != null) {
            button.setSelected(host != null && host.getScreenMode() != 0);
        }
    }
}
