/*
 * Stand-in for the widget library's common dialog (title, message, a confirm and a cancel button)
 * on the platform's AlertDialog. a(context) starts a builder: S title, F message, Q the message
 * or, once F set one, the text of a button that closes the dialog, y a view of its own, G message
 * gravity, P confirm button, I cancel button, B cancelable, A whether a tap outside closes it; C, z,
 * R and x (style choices of the library, and whether a button closes the dialog: the platform's
 * buttons always do) are kept and not drawn; a() builds, T() builds and shows. a0() shows a built
 * dialog.
 */
package com.calverex.smart.widget.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;

public class ThingCommonDialog implements IThingCommonDialog {
    private final AlertDialog dialog;

    private ThingCommonDialog(Builder builder) {
        AlertDialog.Builder b = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setView(builder.view)
                .setCancelable(builder.cancelable);
        dialog = b.create();
        dialog.setCanceledOnTouchOutside(builder.cancelable && builder.outsideCancel);
        if (builder.confirmText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.confirmText, click(builder.confirm));
        }
        if (builder.cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.cancelText, click(builder.cancel));
        }
    }

    private DialogInterface.OnClickListener click(OnClickListener listener) {
        return (d, which) -> {
            if (listener != null) {
                listener.a(this, which);
            } else {
                dismiss();
            }
        };
    }

    public static Builder a(Context context) {
        return new Builder(context);
    }

    /** Shows the dialog. */
    public void a0() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private int gravity;
        private String confirmText;
        private OnClickListener confirm;
        private String cancelText;
        private OnClickListener cancel;
        private boolean cancelable = true;
        private boolean outsideCancel = true;
        private android.view.View view;
        private int style;
        private int buttonStyle;
        private boolean closeIcon;
        private boolean buttonCloses = true;

        Builder(Context context) {
            this.context = context;
        }

        public Builder S(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder F(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder Q(CharSequence message) {
            if (this.message != null) {
                return P(message.toString(), null);
            }
            return F(message);
        }

        public Builder y(android.view.View view) {
            this.view = view;
            return this;
        }

        public Builder A(boolean outsideCancel) {
            this.outsideCancel = outsideCancel;
            return this;
        }

        public Builder G(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder P(String text, OnClickListener listener) {
            confirmText = text;
            confirm = listener;
            return this;
        }

        public Builder I(String text) {
            return I(text, null);
        }

        public Builder I(String text, OnClickListener listener) {
            cancelText = text;
            cancel = listener;
            return this;
        }

        public Builder B(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder C(int style) {
            this.style = style;
            return this;
        }

        public Builder z(int buttonStyle) {
            this.buttonStyle = buttonStyle;
            return this;
        }

        public Builder R(boolean closeIcon) {
            this.closeIcon = closeIcon;
            return this;
        }

        public Builder x(boolean buttonCloses) {
            this.buttonCloses = buttonCloses;
            return this;
        }

        public ThingCommonDialog a() {
            return new ThingCommonDialog(this);
        }

        public ThingCommonDialog T() {
            ThingCommonDialog dialog = a();
            dialog.a0();
            return dialog;
        }
    }
}
