/*
 * One spinner shown over the screen at a time, until it is dismissed.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class LoadingHelper {
    private static Dialog dialog;

    private LoadingHelper() {
    }

    /** Shows the spinner over the given screen and returns it; nothing shows without one (null). */
    public static Dialog show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        dismiss();
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(frame);
        dialog.show();
        return dialog;
    }

    public static Dialog showLoading(Context context) {
        return show(context);
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public static void hideLoading() {
        dismiss();
    }
}
