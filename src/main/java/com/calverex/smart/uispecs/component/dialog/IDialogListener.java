/*
 * A listener that a choose dialog hands what the user does; each kind of dialog asks for its own
 * kind of listener (FamilyDialogUtils.SingleChooseConfirmAndCancelListener for a single choice).
 */
package com.calverex.smart.uispecs.component.dialog;

public interface IDialogListener {
}
