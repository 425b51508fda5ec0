/*
 * Strings of the camera panel's dialogs.
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Resource ids of the confirm dialog's title, message and two buttons, held as int constants for
 * callers to resolve with getString.
 */
public final class PanelStrings {
    public static final int confirm_dialog_title = R.string.panel_confirm_dialog_title;
    public static final int confirm_dialog_message = R.string.panel_confirm_dialog_message;
    public static final int confirm = R.string.panel_confirm;
    public static final int cancel = R.string.panel_cancel;

    private PanelStrings() {
    }
}
