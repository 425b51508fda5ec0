/*
 * Shows a confirm dialog built on ConfirmableDialog with the loadingConfirm layout, whose confirm
 * button is a LoadingButton. The constructor passes the context, layout and listener to the
 * superclass, then looks up the button and wires its click handler. A tap reports to the inherited
 * confirmListener, using the value taken from valueProvider. Callers use showLoading to put the button into its
 * loading state while work runs, and dismissDialog to clear that state and close the inherited
 * dialog. Both methods touch the button only when the lookup found it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.ConfirmableDialog;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;

/**
 * Reads the inherited contentView, dialog, valueProvider and confirmListener without declaring
 * them, so a change in the superclass's use of those members changes this class's behaviour.
 */
public class ConfirmDialog extends ConfirmableDialog {
    /**
     * Stays null until initView runs, and stays null afterwards if contentView holds no view with
     * ButtonIds.confirmButton. For that reason showLoading and dismissDialog check it before use.
     */
    private LoadingButton confirmButton;

    /**
     * initView reads the inherited contentView, so it runs only after the superclass constructor has
     * finished. Whatever that constructor leaves in contentView decides whether the button is found.
     */
    public ConfirmDialog(Context context, BooleanConfirmAndCancelListener booleanConfirmAndCancelListener) {
        super(context, DialogStyles.loadingConfirm, booleanConfirmAndCancelListener);
        initView();
    }

    /**
     * Finds the confirm button inside contentView and installs the click handler. The Tracer calls before
     * the lookup take only the constant 0 and read no dialog fields, so they do not affect which
     * view is found.
     */
    private void initView() {
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        // findViewById returns null when no view has the id, which leaves confirmButton null. A
        // view of another type makes the cast throw ClassCastException here, during construction.
        this.confirmButton = (LoadingButton) getContentView().findViewById(ButtonIds.confirmButton);
        // Registration goes through ViewUtils.setOnClickListener rather than directly on the
        // button. The anonymous listener captures the outer dialog and reads confirmListener and valueProvider when it is
        // clicked, not when it is set up, so later assignments to those fields take effect on the
        // next tap.
        ViewUtils.setOnClickListener(this.confirmButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                // With no confirmListener a tap does nothing apart from the Tracer calls. The dialog
                // is neither dismissed nor put into loading state here.
                if (getConfirmListener() != null) {
                    // Passes valueProvider's value, or an empty string when there is no valueProvider, so
                    // onConfirm never receives null from this branch. The button's loading state
                    // is not changed in this handler. If a spinner should show while the confirm
                    // work runs, showLoading must be called from the listener or elsewhere.
                    getConfirmListener().onConfirm(getValueProvider() == null ? "" : getValueProvider().getValue());
                }
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.trace(0);
                Tracer.tick();
                Tracer.trace(0);
                Tracer.tick();
            }
        });
    }

    /**
     * Clears the loading state first so the button does not keep spinning. It then dismisses the dialog and
     * sets it to null, which means a second call skips the dismiss and only resets the button
     * again. It works whether or not showLoading was called before.
     */
    public void dismissDialog() {
        LoadingButton loadingButton = this.confirmButton;
        if (loadingButton != null) {
            this.confirmButton.setLoading(false);
        }
        if (getDialog() != null) {
            getDialog().dismiss();
            // Clearing the dialog makes repeated calls harmless: the null check above then skips dismiss.
            // Any later code that expects the dialog to be set must assign it again.
            setDialog(null);
        }
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
    }

    /**
     * Turns the confirm button's loading state on and does nothing to the button when initView did
     * not find it. In this class only dismissDialog turns loading off again. Calling showLoading
     * twice just sets the same state again.
     */
    public void showLoading() {
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        LoadingButton loadingButton = this.confirmButton;
        if (loadingButton != null) {
            this.confirmButton.setLoading(true);
        }
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
    }
}
