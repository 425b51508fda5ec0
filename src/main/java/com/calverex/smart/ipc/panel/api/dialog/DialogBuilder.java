/*
 * The camera panel's dialogs: which button was tapped (CLICK) and the callback that gets it; the
 * callback's answer says whether the dialog closes.
 */
package com.calverex.smart.ipc.panel.api.dialog;

public class DialogBuilder {

    public enum CLICK {
        TYPE_CONFIRM,
        TYPE_CANCEL,
    }

    public interface DialogClick {
        /** Returns true to close the dialog. */
        boolean onClick(DialogBuilder builder, CLICK click);
    }
}
