/*
 * The one loading dialog of the camera screens: show puts it up over a screen with a message,
 * dismiss takes it down.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public final class LoadingManager {
    private static final LoadingManager INSTANCE = new LoadingManager();
    private Dialog dialog;

    private LoadingManager() {
    }

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String message, boolean cancelable) {
        dismiss();
        dialog = new Dialog(context);
        dialog.setTitle(message);
        dialog.setCancelable(cancelable);
        dialog.setContentView(new ProgressBar(context));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
