/*
 * The screen-mode toggle of the cloud playback screen for multi-lens cameras: the short view
 * (lenses side by side, controls below) and the long view (lenses stacked, controls over the
 * video). The icon shows the mode the toggle leads to; the animator shows the control rows in the
 * short mode and lays them over the video in the long one.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.calverex.smart.R;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;

import java.util.List;

public class ImageAnimator {
    private final View animatorView;
    private final List<View> views;
    private final View ctrlLayout;
    private int screenMode = ScreenMode.SHORT.getCode();

    public ImageAnimator(View animatorView, List<View> views, View ctrlLayout) {
        this.animatorView = animatorView;
        this.views = views;
        this.ctrlLayout = ctrlLayout;
    }

    /** SHORT and LONG alternate; the landscape mode goes back to SHORT. */
    public static int nextScreenMode(int screenMode) {
        return screenMode == ScreenMode.SHORT.getCode() ? ScreenMode.LONG.getCode() : ScreenMode.SHORT.getCode();
    }

    public static void setScreenMode(ImageView icon, int screenMode) {
        if (icon != null) {
            icon.setImageResource(screenMode == ScreenMode.LONG.getCode()
                    ? R.drawable.camera_screen_mode_short : R.drawable.camera_screen_mode_long);
            icon.setTag(screenMode);
        }
    }

    public static void showFrame(ImageView icon, int screenMode) {
        setScreenMode(icon, screenMode);
    }

    /** Shows the icon for the mode (the landscape mode hides it). */
    public static void applyScreenMode(ImageView icon, int screenMode) {
        if (icon == null) {
            return;
        }
        icon.setVisibility(screenMode == ScreenMode.HORIZONTAL.getCode() ? View.GONE : View.VISIBLE);
        setScreenMode(icon, screenMode);
    }

    public void updateScreenMode(int screenMode) {
        apply(screenMode);
    }

    public void apply(int screenMode) {
        this.screenMode = screenMode;
        boolean rows = screenMode == ScreenMode.SHORT.getCode();
        for (View view : views) {
            if (view != null) {
                view.setVisibility(rows ? View.VISIBLE : View.GONE);
            }
        }
        setVisible(true);
    }

    public void setVisible(boolean visible) {
        if (animatorView != null) {
            animatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (ctrlLayout != null) {
            ctrlLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public int getScreenMode() {
        return screenMode;
    }
}
