/*
 * The download progress dialog of the camera screens: a progress text, an optional cancel button
 * (its text and listener), shown and dismissed by its owner.
 */
package com.calverex.smart.camera.uiview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CloudProgressView {
    private final Dialog dialog;
    private final TextView progressText;
    private final TextView cancelText;
    /**
     * Read only when the cancel button is clicked, so it can be set before or after the dialog
     * shows. Null means the button just dismisses the dialog.
     */
    private Runnable cancelListener;

    public CloudProgressView(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        progressText = new TextView(context);
        cancelText = new TextView(context);
        // The cancel button starts hidden and appears only after isShowCancel(true).
        cancelText.setVisibility(View.GONE);
        // The listener runs first and the dismiss comes after it, so the listener still sees the
        // dialog showing.
        cancelText.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.run();
            dialog.dismiss();
        });
        root.addView(progressText);
        root.addView(cancelText);
        dialog.setContentView(root);
    }

    public void setProgressTxt(int progress, String unit) {
        // Example: progress 42 with unit "MB" shows "42%MB", and a null unit shows "42%".
        progressText.setText(progress + "%" + (unit == null ? "" : unit));
    }

    public void hideProgressText(boolean hide) {
        progressText.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void isShowCancel(boolean show) {
        cancelText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCancelTxt(String text) {
        cancelText.setText(text);
    }

    public void setOnCancelListener(Runnable listener) {
        this.cancelListener = listener;
    }

    public void showDialog() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Dismisses the dialog and releases nothing else.
     */
    public void onDestroy() {
        dialog.dismiss();
    }
}
