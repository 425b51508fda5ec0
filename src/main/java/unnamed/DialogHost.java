/*
 * Makes the camera panel's dialogs: a confirm/cancel dialog whose buttons go to the caller's
 * DialogBuilder.DialogClick (returning true closes it).
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.dialog.IDialog;

/**
 * Builds a confirm/cancel AlertDialog and returns it wrapped as an IDialog that can only be shown
 * or dismissed. A tap on either button goes to the caller's DialogBuilder.DialogClick with
 * TYPE_CONFIRM or TYPE_CANCEL. The dialog closes when the handler answers true or there is no
 * handler; an answer of false keeps it open.
 */
public final class DialogHost {
    private static final DialogHost INSTANCE = new DialogHost();

    public static DialogHost getInstance() {
        return INSTANCE;
    }

    public IDialog getConfirmAndCancelDialog(Context context, String title, String message, String confirm, String cancel,
                                             boolean cancelable, boolean cancelOnTouchOutside, DialogBuilder.DialogClick click) {
        // A null context gives a null IDialog, not a dialog, so callers must check the result
        // before calling show.
        if (context == null) {
            return null;
        }
        // Every click gets this same empty DialogBuilder as its source; nothing is set on it here.
        DialogBuilder builder = new DialogBuilder();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirm, null)
                .setNegativeButton(cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // The buttons exist only once the dialog is shown. Replacing their click listeners here
        // skips AlertDialog's automatic dismiss, which is what lets a handler that answers false
        // leave the dialog open.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (click == null || click.onClick(builder, DialogBuilder.CLICK.TYPE_CONFIRM)) {
                    dialog.dismiss();
                }
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (click == null || click.onClick(builder, DialogBuilder.CLICK.TYPE_CANCEL)) {
                    dialog.dismiss();
                }
            });
        });
        // Only show and dismiss are exposed, so callers cannot reach the AlertDialog itself.
        return new IDialog() {
            @Override
            public void show() {
                dialog.show();
            }

            @Override
            public void dismiss() {
                dialog.dismiss();
            }
        };
    }
}
