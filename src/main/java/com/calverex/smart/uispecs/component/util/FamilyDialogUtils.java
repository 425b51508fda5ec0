/*
 * The family module's dialogs: confirm dialogs with a title, a message and two buttons, and an
 * input dialog with one text field; the listener of a single-choice dialog.
 */
package com.calverex.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

public final class FamilyDialogUtils {
    private FamilyDialogUtils() {
    }

    /** Hears a single-choice dialog: the item the user picked. */
    public interface SingleChooseConfirmAndCancelListener extends com.calverex.smart.uispecs.component.dialog.IDialogListener {
        void onSelected(String selected);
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
        return showConfirmAndCancelDialog(context, title, tip, confirm, cancel, listener);
    }

    /** The same dialog for a listener that is told which button was pressed and always closes it. */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String tip,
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

    /** Shows a text field holding text; OK hands the listener the entered text, a listener answering false leaves the dialog open. */
    public static AlertDialog showInputDialog(Context context, String title, String message, String hint,
            String text, BooleanConfirmAndCancelListener listener) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setText(text);
        input.setSingleLine(true);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(message) ? null : message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (listener == null || listener.onConfirm(input.getText().toString())) {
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
}
