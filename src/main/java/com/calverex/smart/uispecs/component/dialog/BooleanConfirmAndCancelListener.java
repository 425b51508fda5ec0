/*
 * Hears a confirm dialog's buttons; returning true lets the dialog close.
 */
package com.calverex.smart.uispecs.component.dialog;

public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object state);

    boolean onCancel(Object state);
}
