/*
 * Binds a rhythm screen layout whose root is a LinearLayout holding a LightRhythmView, a
 * RecyclerView and a TextView, so callers get typed references instead of looking views up by ID.
 * The usual path is inflate, which builds the view tree and hands it to bind. bind can also be
 * called directly on a tree inflated elsewhere. bind looks up all three children before
 * constructing the object, so a binding either has every field set or is never created.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.light.scene.plug.widget.LightRhythmView;

/**
 * Binding class for the rhythm layout.
 */
public final class RhythmLayoutBinding implements ViewBinding {
    /**
     * Kept private and typed as LinearLayout. getRootView exposes it with that type, while getRoot
     * returns the same object as a plain View for the ViewBinding contract.
     */
    @NonNull
    private final LinearLayout rootView;

    /** The light rhythm view */
    @NonNull
    public final LightRhythmView rhythmView;

    /**
     * Set only from a ViewFinder.findChildViewById result that bind has already checked for null,
     * so it is never null on a created binding.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Found in the same way as the other children, and it is the last one bind checks before
     * construction.
     */
    @NonNull
    public final TextView titleView;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private RhythmLayoutBinding(@NonNull LinearLayout rootView, @NonNull LightRhythmView rhythmView,
                                @NonNull RecyclerView recyclerView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.rhythmView = rhythmView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    @NonNull
    public LinearLayout getRootView() {
        Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a();
        return rootView;
    }

    /**
     * Delegates to getRootView, so both methods return the same LinearLayout instance.
     */
    @Override
    @NonNull
    public View getRoot() {
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0);
        return getRootView();
    }

    @NonNull
    public static RhythmLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a();
        // parent is passed even when not attaching, so the inflater can still build layout params
        // for the root from it. Attaching is done by hand in the next step.
        View root = inflater.inflate(LayoutIds.rhythm_layout, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly despite the Nullable annotation.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind may throw here after the root has already been added to parent, leaving the view
        // attached with no binding returned.
        RhythmLayoutBinding binding = bind(root);
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0);
        return binding;
    }

    /**
     * Throws ClassCastException if a found view or the root has an unexpected type, and
     * NullPointerException if any required child is absent.
     */
    @NonNull
    public static RhythmLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the ID just
        // tried. For example, if the rhythm view is found but the recycler view is not, id equals
        // ViewIds.recycler_view at the break, and the message names that resource.
        missingId: {
            id = ViewIds.rhythm_view;
            LightRhythmView rhythmView = (LightRhythmView) ViewFinder.findChildViewById(rootView, id);
            if (rhythmView == null) {
                break missingId;
            }

            id = ViewIds.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.title_view;
            TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded. The root is cast to LinearLayout only
            // at this point.
            return new RhythmLayoutBinding((LinearLayout) rootView, rhythmView, recyclerView, titleView);
        }
        // getResourceName turns the numeric ID into its resource name so the exception message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
