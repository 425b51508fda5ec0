/*
 * The dialogs of cloud playback: the delete options and delete confirmation, the download
 * confirmation and progress, the "stop the local recording?" question asked before playback
 * moves, alerts, messages and tips.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Toast;

import com.calverex.smart.R;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Several show methods store their dialog in otherDialog, so after a second such call only the
 * newest one is reachable by dismissAll; deleteDialog and downloadDialog each hold only their own
 * kind.
 */
public class CloudDialogAssist {
    /**
     * onChooseItem receives the tapped row's index, matching the item order in showSingleChoice (0
     * for a span, 1 for the day); onCancelClick fires only from the cancel button.
     */
    public interface SingleChooseListener {
        void onChooseItem(int index);

        void onCancelClick();
    }

    /**
     * onConfirm comes from the OK button and onDismiss from the cancel button; neither is called
     * when the dialog is closed any other way.
     */
    public interface DialogClickListener {
        void onConfirm();

        void onDismiss();
    }

    public interface CancelListener {
        void onCancel();
    }

    private final Activity activity;
    private Dialog deleteDialog;
    /**
     * Kept apart from the other dialogs so updateDownloadProgress can rewrite its message while it
     * is open.
     */
    private AlertDialog downloadDialog;
    private Dialog otherDialog;

    public CloudDialogAssist(Activity activity) {
        this.activity = activity;
    }

    /** Item 0 deletes a span picked on the time bar, item 1 the whole day. */
    public void showSingleChoice(SingleChooseListener listener) {
        otherDialog = new AlertDialog.Builder(activity)
                .setItems(new String[]{activity.getString(R.string.cloud_delete_range), activity.getString(R.string.cloud_delete_today)},
                        (d, which) -> listener.onChooseItem(which))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancelClick())
                .create();
        otherDialog.show();
    }

    /**
     * Forwards every argument unchanged to showDeleteStatusDialog.
     */
    public void checkDeleteStatus(CloudDeleteStatus.DeleteStatus status, long startTime, long endTime, boolean isLeftChecked,
                                  boolean isRightChecked, CloudDeleteStatus.DeleteCheckListener listener) {
        showDeleteStatusDialog(status, startTime, endTime, isLeftChecked, isRightChecked, listener);
    }

    /** Asks to delete the recordings from startTime to endTime (seconds); the answer goes to the listener. */
    public void showDeleteStatusDialog(CloudDeleteStatus.DeleteStatus status, long startTime, long endTime, boolean isLeftChecked,
                                       boolean isRightChecked, CloudDeleteStatus.DeleteCheckListener listener) {
        // A new formatter on each call, in the device's default locale and time zone, so both ends
        // appear as local wall-clock times.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The times arrive in seconds and Date wants milliseconds, hence the multiplication by
        // 1000: startTime 90 becomes 90000 ms.
        deleteDialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.cloud_delete_confirm,
                        format.format(new Date(startTime * 1000)), format.format(new Date(endTime * 1000))))
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onDeleteCheck(true))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onDeleteCheck(false))
                .create();
        deleteDialog.show();
    }

    public void dismissDeleteDialog() {
        dismiss(deleteDialog);
    }

    public void showDownloadDialog(DialogClickListener listener) {
        otherDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.cloud_download_confirm)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onDismiss())
                .create();
        otherDialog.show();
    }

    /** The download progress, which the cancel button stops. */
    public void showDownloadDialog(CancelListener listener) {
        // The message starts at 0 so the format argument is filled before any progress arrives;
        // the cancel button closes the dialog and reports through onCancel.
        downloadDialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.cloud_download_progress, 0))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel())
                .create();
        downloadDialog.show();
    }

    public void updateDownloadProgress(int progress) {
        // Progress that arrives before the dialog is shown or after it is closed is dropped rather
        // than reopening anything.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.setMessage(activity.getString(R.string.cloud_download_progress, progress));
        }
    }

    public void dismissDownloadDialog() {
        dismiss(downloadDialog);
    }

    public void showDownloadSuccess(String devId) {
        // The progress dialog is closed first, so the toast is not covered by it.
        dismissDownloadDialog();
        showMessage(activity.getString(R.string.cloud_download_success));
    }

    /** Asks only while a local recording runs; otherwise playback may move at once. */
    public void showRecordingConfirm(boolean recording, RecordCallback callback) {
        // With no local recording running, onStop is called at once, on the caller's thread, and
        // no dialog appears.
        if (!recording) {
            callback.onStop();
            return;
        }
        otherDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.cloud_recording_stop_confirm)
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.onStop())
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.onContinue())
                .create();
        otherDialog.show();
    }

    /**
     * The event id is shown as the alert's message text.
     */
    public void showAICloudDialog(String eventId) {
        showAlertDialog(activity, activity.getString(R.string.cloud_ai_event_title), eventId, activity.getString(android.R.string.ok));
    }

    public void showAlertDialog(Activity activity, String title, String message, String button) {
        // Showing a dialog on a finishing activity is skipped; a null activity is skipped too.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null click listener on the button only closes the dialog.
        otherDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(button, null).create();
        otherDialog.show();
    }

    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showTip(Activity activity, String message, int iconRes, int duration, int gravity, int xOffset, int yOffset) {
        if (activity == null) {
            return;
        }
        // A duration of 0 gives a short toast and any other value a long one.
        Toast toast = Toast.makeText(activity, message, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        // A gravity of 0 falls back to the top of the screen; the offsets are passed through as
        // given.
        toast.setGravity(gravity == 0 ? Gravity.TOP : gravity, xOffset, yOffset);
        toast.show();
    }

    /** Closes every dialog (the screen is paused). */
    public void dismissAll() {
        dismiss(deleteDialog);
        dismiss(downloadDialog);
        dismiss(otherDialog);
    }

    /**
     * Tolerates a dialog that was never created or is already hidden, so the dismiss methods can
     * be called at any time.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
