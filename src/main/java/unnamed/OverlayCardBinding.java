/*
 * Wraps an inflated card layout, a FrameLayout holding two ImageViews and two TextViews, so
 * callers reach its children through typed fields instead of repeated lookups. inflate builds the
 * view tree from a layout resource and hands the root to bind. bind finds each child by ID and
 * only then calls the private constructor, so every field is set once and is never null. getRoot
 * and getRootLayout both return the same root FrameLayout. A missing child makes bind throw rather
 * than return a partial binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * The fields are final, so a binding always points at the views found when it was created and has
 * to be rebuilt if the layout is inflated again.
 */
public final class OverlayCardBinding implements ViewBinding {
    /**
     * Root of the bound tree. It is the very View passed to bind, cast to FrameLayout, so bind
     * fails with ClassCastException if the layout's root has another type.
     */
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final ImageView primaryImage;

    @NonNull
    public final ImageView secondaryImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Stores the references as given without checking them; bind is the only caller and has
     * already rejected nulls.
     */
    private OverlayCardBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView primaryImage,
            @NonNull ImageView secondaryImage, @NonNull TextView titleText,
            @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * ViewBinding's root accessor. It goes through getRootLayout, so both methods always return
     * the same object, typed as View here and as FrameLayout there.
     */
    @Override
    @NonNull
    public View getRoot() {
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        FrameLayout layout = getRootLayout();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        return layout;
    }

    /**
     * Returns the stored root with its concrete type, for callers that need FrameLayout methods
     * without a cast.
     */
    @NonNull
    public FrameLayout getRootLayout() {
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        FrameLayout layout = this.rootLayout;
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        return layout;
    }

    /**
     * Creates a new view tree from the card layout and binds it. With attachToParent true, the
     * root is also added as the last child of parent.
     */
    @NonNull
    public static OverlayCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true, so parent
        // here only supplies layout parameters. Attaching is done by hand just below.
        View root = inflater.inflate(PanelConstants.overlayCard, parent, false);
        if (attachToParent) {
            // Needs a non-null parent: attachToParent true with a null parent ends in a
            // NullPointerException here, after inflation has already run.
            parent.addView(root);
        }
        // Binding happens after any addView, so a missing child still throws even though the root
        // has already been added to parent.
        OverlayCardBinding binding = bind(root);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        return binding;
    }

    /**
     * Binds an existing view tree whose root must be a FrameLayout containing the four expected
     * children. It never inflates anything, so it also serves trees created outside inflate.
     */
    @NonNull
    public static OverlayCardBinding bind(@NonNull View rootView) {
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        // Holds the ID of the child currently being looked up. When a lookup fails, the break
        // leaves it set to that ID, so the error names the first missing child. Example: if both
        // image lookups succeed but titleText is absent, id still equals ResIds4.titleText when
        // control reaches the throw.
        int id;
        // The labeled block gives every failed lookup a single exit: each break jumps past the
        // return to the error path below. The return inside the block is the only way to leave
        // with a binding.
        missingId: {
            id = ResIds4.primaryImage;
            // A null result from ChildViews.find is treated as a missing view. A view found with
            // the wrong type fails at the cast with ClassCastException instead.
            ImageView primaryImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (primaryImage == null) {
                break missingId;
            }

            id = ResIds4.secondaryImage;
            ImageView secondaryImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (secondaryImage == null) {
                break missingId;
            }

            id = ResIds4.titleText;
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResIds4.subtitleText;
            TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // Reached only when all four lookups returned non-null views, checked in the fixed
            // order primary image, secondary image, title, subtitle.
            OverlayCardBinding binding = new OverlayCardBinding((FrameLayout) rootView, primaryImage, secondaryImage,
                    titleText, subtitleText);
            Filler.tick();
            Filler.tock(0);
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tock(0);
            Filler.tock(0);
            Filler.tick();
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tick();
            Filler.tock(0);
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tick();
            Filler.tock(0);
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tock(0);
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tick();
            Filler.tock(0);
            Filler.tock(0);
            return binding;
        }
        // Turns the numeric ID into its resource name so the message identifies the child by name
        // rather than by a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tick();
        Filler.tock(0);
        Filler.tick();
        Filler.tock(0);
        // Failure surfaces as NullPointerException carrying the resource name, so a caller can see
        // which child ID the layout lacked.
        throw e;
    }
}
