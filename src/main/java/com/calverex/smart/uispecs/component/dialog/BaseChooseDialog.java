/*
 * Base of the choose dialogs: inflates the given layout as the content view, keeps the context
 * weakly, and makes the dialog, whose content is what the subclass's
 * createContentView gives. getSelectedObject is what the user has chosen.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class BaseChooseDialog {
    protected final WeakReference<Context> contextRef;
    protected final View contentView;
    private Dialog dialog;

    public BaseChooseDialog(Context context, int layoutRes, BooleanConfirmAndCancelListener listener) {
        contextRef = new WeakReference<>(context);
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
    }

    public abstract View createContentView(Dialog dialog);

    public abstract Object getSelectedObject();

    /** Shows the dialog, made on first use. */
    public Dialog show() {
        if (dialog == null) {
            dialog = new Dialog(contextRef.get());
            dialog.setContentView(createContentView(dialog));
        }
        dialog.show();
        return dialog;
    }
}
