/*
 * Binds a LinearLayout-rooted tree containing a ThingCommonButton, an ImageView and two TextViews,
 * each held in a public final field. inflate builds the tree from ButtonImageLayoutIds.layout,
 * optionally adds it to a parent, then calls bind. bind resolves the children by
 * ButtonImageViewIds ids in the order button, image, title, tips, and throws for the first one
 * absent. The root is kept privately and handed out through both getRootLayout and getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.widget.common.button.ThingCommonButton;

/**
 * Only bind can construct an instance, and only after all four lookups succeed, so no field is
 * ever null.
 */
public final class ButtonImageBinding implements ViewBinding {
    /**
     * Resolved from ButtonImageViewIds.buttonId; bind holds it under the local name saveButton.
     */
    @NonNull
    public final ThingCommonButton button;
    /**
     * Receives the view found at ButtonImageViewIds.titleId.
     */
    @NonNull
    public final TextView firstText;
    /**
     * Receives the view found at ButtonImageViewIds.tipsId.
     */
    @NonNull
    public final TextView secondText;
    @NonNull
    private final LinearLayout root;
    /**
     * Receives the view found at ButtonImageViewIds.imageViewId.
     */
    @NonNull
    public final ImageView imageView;

    /**
     * Argument order is root, button, image, title, tips. The title goes to firstText and the tips
     * view to secondText, and because those two parameters share a type, a swap there compiles
     * without complaint.
     */
    private ButtonImageBinding(@NonNull LinearLayout root, @NonNull ThingCommonButton button,
                               @NonNull ImageView imageView, @NonNull TextView title,
                               @NonNull TextView tipsTv) {
        this.root = root;
        this.button = button;
        this.imageView = imageView;
        this.firstText = title;
        this.secondText = tipsTv;
    }

    /**
     * Stops at the first null lookup, leaving id holding that lookup's id; the code after the
     * nested ifs turns it into a resource name for the error. Example: with the button and image
     * present but the title absent, the message names ButtonImageViewIds.titleId and the tips view
     * is never looked up.
     */
    @NonNull
    public static ButtonImageBinding bind(@NonNull View rootView) {
        // The button is looked up first, so a tree missing every child reports buttonId.
        int id = ButtonImageViewIds.buttonId;
        ThingCommonButton saveButton = (ThingCommonButton) ViewFinder.findChildViewById(rootView, id);

        if (saveButton != null) {
            id = ButtonImageViewIds.imageViewId;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);

            if (imageView != null) {
                id = ButtonImageViewIds.titleId;
                TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);

                if (title != null) {
                    // Example: if every view except the tips view is found, id is left at tipsId,
                    // and the message becomes the fixed prefix followed by that resource's full
                    // name.
                    id = ButtonImageViewIds.tipsId;
                    TextView tipsTv = (TextView) ViewFinder.findChildViewById(rootView, id);

                    if (tipsTv != null) {
                        // None of the null checks above tests the class of rootView, so a root of
                        // another class fails here with ClassCastException after every child was
                        // found.
                        ButtonImageBinding binding = new ButtonImageBinding((LinearLayout) rootView, saveButton, imageView, title, tipsTv);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.step();
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        // The AnnotatedLines calls above take nothing from binding, so the
                        // returned object is exactly the one just constructed.
                        return binding;
                    }
                }
            }
        }

        // getResourceName throws Resources.NotFoundException for an id the resources do not know,
        // and in that case that exception escapes instead of the missing-view one.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is built first and thrown only after the AnnotatedLines calls, so those
        // calls run on every failure path before the caller sees the error.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        throw exception;
    }

    /**
     * Callers always supply both parent and the attach flag; pass null and false to inflate
     * without a container.
     */
    @NonNull
    public static ButtonImageBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        // attachToRoot is always false, so the inflater only derives layout params from parent.
        // The manual addView below attaches only when asked, and with a null parent and
        // attachToParent true that call throws NullPointerException.
        View root = inflater.inflate(ButtonImageLayoutIds.layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // bind runs after the optional attach, so a missing child throws while the new root
        // already sits in parent.
        ButtonImageBinding binding = ButtonImageBinding.bind(root);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        // Returns the binding from bind unchanged; the calls in between get no reference to it.
        return binding;
    }

    /**
     * Hands back the root stored at construction, so every call yields the same instance.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        return root;
    }

    /**
     * Satisfies ViewBinding by delegating to getRootLayout, so both accessors always agree on the
     * root.
     */
    @NonNull
    @Override
    public View getRoot() {
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        return getRootLayout();
    }
}
