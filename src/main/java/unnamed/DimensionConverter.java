/*
 * Converts sizes between pixels and density-independent pixels with the screen density of the
 * given context, rounding to the nearest whole pixel or dp.
 */
package unnamed;

import android.content.Context;

public final class DimensionConverter {

    private DimensionConverter() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** A pixel size as dp, the unit that mini-app pages lay out in. */
    public static int convert(Context context, int px) {
        return pxToDp(context, px);
    }
}
