/*
 * A dialog of the camera panel that the caller shows when it wants.
 */
package com.calverex.smart.ipc.panel.api.dialog;

public interface IDialog {
    void show();

    void dismiss();
}
