/*
 * The family module's confirm dialogs: a title, a message and two buttons.
 */
package com.calverex.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

public final class FamilyDialogUtils {
    private FamilyDialogUtils() {
    }

    /** Hears a delete dialog's buttons. */
    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /** Shows the dialog; a button whose listener answers false leaves it open. */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message,
            String confirm, String cancel, BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(confirm, null);
        builder.setNegativeButton(cancel, null);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (listener == null || listener.onConfirm(null)) {
                    dialog.dismiss();
                }
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (listener == null || listener.onCancel(null)) {
                    dialog.dismiss();
                }
            });
        });
        dialog.show();
        return dialog;
    }

    public static AlertDialog showDeleteConfirmDialog(Context context, String title, String tip,
            String confirm, String cancel, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, tip, confirm, cancel,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object state) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object state) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }
}
