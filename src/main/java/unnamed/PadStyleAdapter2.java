/*
 * Places a mini-app's content view inside a vertical PadStyleWrapperView, pinned to the top and
 * centred horizontally, except in "half" display mode, where the view is returned unchanged. The
 * child's width comes from getContentWidth, which narrows the content only when the app's
 * large-screen display mode is CONTAINED and otherwise returns -1 so the content fills the
 * wrapper.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.LargeScreenDisplayMode;
import com.zenlanex.smart.gzlminiapp.core.pad.PadStyleWrapperView;

public class PadStyleAdapter2 {
    private final MiniApp app;
    private final String displayMode;

    public PadStyleAdapter2(MiniApp app, String displayMode) {
        this.displayMode = displayMode;
        this.app = app;
    }

    public static int getContentWidth(@NonNull Context context, @Nullable MiniApp app) {
        // A null app or a null app config leaves the mode null, so the width stays -1.
        LargeScreenDisplayMode largeScreenDisplayMode = app != null && app.getAppConfig() != null ? app.getAppConfig().getLargeScreenDisplayMode() : null;
        int width = -1;
        if (LargeScreenDisplayMode.CONTAINED == largeScreenDisplayMode) {
            int[] sizes = ScreenUtils.getScreenSize(context);
            // Integer division truncates: a second entry of 2000 gives 2000 * 9 / 16 = 1125.
            width = sizes[1] * 9 / 16;
        }
        Logger2.e("MiniAppPadStyleAdapter", "getContentWidth: largeScreenDisplayMode=" + largeScreenDisplayMode + ", width=" + width);
        return width;
    }

    public View wrapContent(@NonNull Context context, @NonNull View originView) {
        if (TextUtils.equals(displayMode, "half")) {
            return originView;
        }
        PadStyleWrapperView wrapperView = new PadStyleWrapperView(context);
        wrapperView.setOrientation(LinearLayout.VERTICAL);
        // The height of -1 equals MATCH_PARENT, so the wrapped view always takes the wrapper's
        // full height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getContentWidth(context, app), -1);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        wrapperView.addView(originView, layoutParams);
        return wrapperView;
    }
}
