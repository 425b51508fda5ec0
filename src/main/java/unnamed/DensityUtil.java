/*
 * Converts density-independent pixels to pixels for a context's display.
 */
package unnamed;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    /** Rounds to the nearest pixel: 30dp at density 2 gives 60. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
