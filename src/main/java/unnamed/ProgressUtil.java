/*
 * One app-wide modal progress indicator (a LoadingDialog on the given screen) and short messages.
 * showProgress replaces an indicator that is still showing; hideProgress dismisses it.
 */
package unnamed;

import android.content.Context;

public final class ProgressUtil {
    private static LoadingDialog dialog;

    private ProgressUtil() {
    }

    public static void showProgress(Context context) {
        hideProgress();
        dialog = new LoadingDialog(context);
        dialog.show();
    }

    public static void hideProgress() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public static void showMessage(Context context, String message) {
        ToastUtils2.showMessage(context, message);
    }
}
