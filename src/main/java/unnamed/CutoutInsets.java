/*
 * Holds the safe-area insets an Activity's window reports, read at most once per instance. create
 * builds an instance and fills it through readFrom, and the getters return the stored values,
 * which stay 0 until a load succeeds. From Android P on, each side is the display cutout's safe
 * inset passed through DimensionConverter.pxToDp. Older versions take the right and bottom values
 * from AppContexts.getNavigationBarSize.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.Nullable;

public class CutoutInsets {

	private int top, left, right, bottom;
	/**
	 * Set only after a non-null activity is read, even if every lookup along the window chain gave
	 * null, so a later readFrom never retries.
	 */
	private boolean loaded = false;

	@Nullable
	public static CutoutInsets create(@Nullable Activity activity) {
		// A null activity gives no instance, so callers must check for null before using the
		// getters.
		if (activity == null) {
			return null;
		}
		final CutoutInsets insets = new CutoutInsets();
		insets.readFrom(activity);
		return insets;
	}

	public int getTop() {
		return top;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	public void readFrom(Activity activity) {
		if (loaded) {
			return;
		}

		// A null activity leaves loaded false, so a later call with a real activity can still fill
		// the values.
		if (activity != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				final Window window = activity.getWindow();
				final View decorView = window != null ? window.getDecorView() : null;
				final WindowInsets windowInsets = decorView != null ? decorView.getRootWindowInsets() : null;
				final DisplayCutout displayCutout = windowInsets != null ? windowInsets.getDisplayCutout() : null;
				this.top = displayCutout != null ? DimensionConverter.pxToDp(activity, displayCutout.getSafeInsetTop()) : 0;
				this.left = displayCutout != null ? DimensionConverter.pxToDp(activity, displayCutout.getSafeInsetLeft()) : 0;
				this.right = displayCutout != null ? DimensionConverter.pxToDp(activity, displayCutout.getSafeInsetRight()) : 0;
				this.bottom = displayCutout != null ? DimensionConverter.pxToDp(activity, displayCutout.getSafeInsetBottom()) : 0;
			} else {
				// Before Android P there is no cutout API; only the right and bottom sizes are known
				final int[] navSize = AppContexts.getNavigationBarSize(activity);
				this.top = 0;
				this.left = 0;
				// Index 0 of navSize goes to the right side and index 1 to the bottom side.
				this.right = navSize != null ? navSize[0] : 0;
				this.bottom = navSize != null ? navSize[1] : 0;
			}
			loaded = true;
		}
	}


}
