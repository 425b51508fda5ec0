/*
 * Sizes a view to a fixed width/height ratio that fits inside the screen minus reserved margins.
 * It uses the resolved activity's display metrics when the context leads to an activity.
 * fitToAspectRatio casts the first view's params to LinearLayout.LayoutParams, so that view must
 * have LinearLayout params. It writes the result into the second view's existing layout params
 * object in place.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.common.ktx.CommonKtxKt;

public class LayoutUtil {
    // Sizes the target view to the largest width/height ratio of 0.7837 that fits the free screen area.
    public static void fitToAspectRatio(View headerView, View targetView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // The vertical reserve per side is the header view's height plus its top margin plus 50dp.
        // The horizontal reserve per side is a flat 50dp, and both are subtracted twice.
        int verticalReserve = layoutParams.height + layoutParams.topMargin + ThingThemeUtil.dp2px(ServiceLocator.getApplicationContext(), 50.0f);
        int horizontalReserve = ThingThemeUtil.dp2px(ServiceLocator.getApplicationContext(), 50.0f);
        int[] screenSize = getActivityScreenSize(headerView.getContext());
        int width = screenSize[0] - (horizontalReserve * 2);
        int height = screenSize[1] - (verticalReserve * 2);
        // Example: a free area of 1000 x 1500 gives fittedHeight = 1275, which fits, so the height
        // becomes 1275. A free area of 1000 x 1200 overflows, so the width shrinks to (int)(1200 * 0.7837)
        // = 940 and the height stays 1200.
        int fittedHeight = (int) (width / 0.7837);
        if (fittedHeight > height) {
            width = (int) (height * 0.7837);
        } else {
            height = fittedHeight;
        }
        ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
        targetParams.width = width;
        targetParams.height = height;
    }

    // Returns {width, height}; the activity's display metrics win over the default screen size.
    private static int[] getActivityScreenSize(Context context) {
        // ScreenUtils's screen size is the fallback when the context does not resolve to an
        // activity.
        int[] screenSize = {ScreenUtils.getScreenWidth(ServiceLocator.getApplicationContext()), ScreenUtils.getScreenHeight(ServiceLocator.getApplicationContext())};
        Activity resolveActivity = CommonKtxKt.resolveActivity(context);
        if (resolveActivity != null) {
            new StringBuilder().append("getActivityScreenWidthSize activity:").append(resolveActivity.getClass().getName());
            Display defaultDisplay = resolveActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getMetrics fills the pixel width and height of the activity's default display,
            // replacing the fallback values.
            defaultDisplay.getMetrics(displayMetrics);
            screenSize[0] = displayMetrics.widthPixels;
            screenSize[1] = displayMetrics.heightPixels;
        }
        new StringBuilder().append("getActivityScreenWidthSize width:").append(screenSize[0]).append(",height:").append(screenSize[1]);
        return screenSize;
    }
}
