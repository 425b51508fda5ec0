/*
 * Builds the camera screens' dialogs: a confirm dialog with a title, a message, a confirm button and,
 * when asked, a cancel button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public final class DialogUtils {
    private static final DialogUtils INSTANCE = new DialogUtils();

    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    public AlertDialog getConfirmDialog(Context context, String title, String message, String confirmText,
            boolean cancelable, boolean showCancel, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, listener);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (showCancel) {
            builder.setNegativeButton(android.R.string.cancel, listener);
        }
        return builder.create();
    }
}
