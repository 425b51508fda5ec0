/*
 * Stand-in for the widget library's common dialog as its button listeners see it.
 */
package com.calverex.smart.widget.common.dialog.api;

public interface IThingCommonDialog {
    void dismiss();

    interface OnClickListener {
        void a(IThingCommonDialog dialog, int which);
    }
}
