/*
 * Full screen for the message list screen's player: expanding lets the player container fill the
 * root layout (the touch layer hides), collapsing gives it back its kept height (and shows the
 * touch layer again where expanding hid it); a landscape configuration expands and portrait
 * collapses. The system bars hide while the screen is landscape.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.TouchInterceptorLayout;

public final class FullScreenHelper {
    private FullScreenHelper() {
    }

    public static void setupPlayerContainer(Activity activity, FrameLayout container) {
        if (container != null) {
            // Keeps the container's starting height in its own tag, or 0 when it has no layout
            // params, for collapsePlayer to restore. It must run before the first expand, because
            // a later call would keep MATCH_PARENT (-1) and collapsing would then leave the player
            // full size.
            container.setTag(container.getLayoutParams() == null ? 0 : container.getLayoutParams().height);
        }
    }

    public static void applySystemUi(Activity activity) {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape hides the status and navigation bars; portrait sets SYSTEM_UI_FLAG_VISIBLE,
        // which is 0 and clears both flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(landscape
                ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static boolean handleConfigurationChange(Activity activity, Configuration config, FrameLayout container,
                                                    PlayerLayoutHelper.LayoutState state,
                                                    TouchInterceptorLayout interceptor, int rootId) {
        boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            expandPlayer(activity, container, interceptor, rootId);
        } else {
            collapsePlayer(activity, container, interceptor, rootId);
        }
        // True means the player was just expanded, false that it was collapsed.
        return landscape;
    }

    public static void expandPlayer(Activity activity, FrameLayout container, TouchInterceptorLayout interceptor, int rootId) {
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(lp);
        }
        // Only a visible layer is hidden, and the TRUE tag records that this method hid it, so
        // collapsing never shows a layer that was hidden elsewhere.
        if (interceptor != null && interceptor.getVisibility() == View.VISIBLE) {
            interceptor.setVisibility(View.GONE);
            interceptor.setTag(Boolean.TRUE);
        }
    }

    public static void collapsePlayer(Activity activity, FrameLayout container, TouchInterceptorLayout interceptor, int rootId) {
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        Object kept = container.getTag();
        // Restores only when the tag holds an Integer, so setupPlayerContainer must have run. With
        // a kept 600 the height goes back from MATCH_PARENT to 600; otherwise it stays full.
        if (lp != null && kept instanceof Integer) {
            lp.height = (Integer) kept;
            container.setLayoutParams(lp);
        }
        if (interceptor != null && Boolean.TRUE.equals(interceptor.getTag())) {
            // Clearing the mark first means a second collapse leaves the layer as it is.
            interceptor.setTag(null);
            interceptor.setVisibility(View.VISIBLE);
        }
    }
}
