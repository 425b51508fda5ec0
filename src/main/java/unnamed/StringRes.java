/*
 * String resources that the code reads through this holder, under the names its callers use.
 */
package unnamed;

import com.calverex.smart.R;

public final class StringRes {
    /**
     * cancel and confirm point at the shared R.string.cancel and R.string.confirm, as Strings and
     * StringRes5 do, so editing those resources changes the buttons of all three.
     */
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int itemDescription = R.string.hand_item_description;
    /**
     * The active_ ids make two dialogs: a device dialog with a title and message, and a result
     * dialog with a title, confirm and negative buttons, and either the all_done or the pending
     * message.
     */
    public static final int deviceDialogTitle = R.string.active_device_dialog_title;
    public static final int deviceDialogMessage = R.string.active_device_dialog_message;
    public static final int resultDialogTitle = R.string.active_result_dialog_title;
    public static final int resultDialogConfirm = R.string.active_result_dialog_confirm;
    public static final int resultDialogNegative = R.string.active_result_dialog_negative;
    public static final int resultMessageAllDone = R.string.active_result_all_done;
    public static final int resultMessagePending = R.string.active_result_pending;
    public static final int offlineFuncName = R.string.camera_offline_func_name;

    private StringRes() {
    }
}
