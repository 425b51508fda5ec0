/*
 * Builds the camera screens' confirm dialogs: a title, a message and one or two buttons. A tap
 * goes to the DialogBuilder.DialogClick, whose answer says whether the dialog closes; with no
 * click handler a tap just closes it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;

public final class DialogHelper {
    private static final DialogHelper INSTANCE = new DialogHelper();

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public AlertDialog getConfirmDialog(Context context, String title, String message, String confirmText,
            boolean cancelable, boolean cancelOnTouchOutside, DialogBuilder.DialogClick click) {
        return build(context, title, message, confirmText, null, cancelable, cancelOnTouchOutside, click);
    }

    public AlertDialog getConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
            String cancelText, boolean cancelable, boolean cancelOnTouchOutside, DialogBuilder.DialogClick click) {
        return build(context, title, message, confirmText, cancelText, cancelable, cancelOnTouchOutside, click);
    }

    private static AlertDialog build(Context context, String title, String message, String confirmText,
            String cancelText, boolean cancelable, boolean cancelOnTouchOutside, DialogBuilder.DialogClick click) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, null);
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        DialogBuilder source = new DialogBuilder();
        // The buttons are wired once shown, so that a handler answering false keeps the dialog open.
        dialog.setOnShowListener(shown -> {
            wire(dialog, DialogInterface.BUTTON_POSITIVE, DialogBuilder.CLICK.TYPE_CONFIRM, source, click);
            wire(dialog, DialogInterface.BUTTON_NEGATIVE, DialogBuilder.CLICK.TYPE_CANCEL, source, click);
        });
        return dialog;
    }

    private static void wire(AlertDialog dialog, int which, DialogBuilder.CLICK type, DialogBuilder source,
            DialogBuilder.DialogClick click) {
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            if (click == null || click.onClick(source, type)) {
                dialog.dismiss();
            }
        });
    }
}
