/*
 * Binds a LinearLayout-rooted view tree that holds a RecyclerView, a ThingCommonToolbar and two
 * TextViews, exposing each child as a field. inflate creates the tree from
 * ToolbarRecyclerLayoutIds.layout and hands it to bind. bind looks up each child by its
 * ResourceIds7 id in a fixed order and either builds the binding or throws, naming the first
 * missing child. getRoot and getRootLayout both return the root captured at construction, so a
 * binding stays tied to the single tree it was bound to.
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

import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

/**
 * Instances can only be created through bind or inflate, because the constructor is private. That
 * keeps every field non-null, since bind checks each view before constructing.
 */
public final class ToolbarRecyclerBinding implements ViewBinding {
    /**
     * Found under ResourceIds7.recyclerViewId; this class only stores it and sets no adapter or
     * layout manager.
     */
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Holds the view found under ResourceIds7.contentId, passed to the constructor as tvContent.
     */
    @NonNull
    public final TextView firstText;
    /**
     * Holds the view found under ResourceIds7.subTitleId, passed to the constructor as tvSubTitle.
     */
    @NonNull
    public final TextView secondText;

    /**
     * Kept private and exposed both as a LinearLayout through getRootLayout and as a plain View
     * through getRoot.
     */
    @NonNull
    private final LinearLayout root;
    /**
     * Found under ResourceIds7.toolbarId and cast to ThingCommonToolbar, so a view of another type
     * at that id throws ClassCastException in bind.
     */
    @NonNull
    public final ThingCommonToolbar toolbar;

    /**
     * Parameters arrive in a different order from the fields, with the toolbar third. The two
     * TextViews go to firstText and secondText in that order, so swapping those arguments would
     * silently swap the texts.
     */
    private ToolbarRecyclerBinding(@NonNull LinearLayout root, @NonNull RecyclerView recyclerView,
                                   @NonNull ThingCommonToolbar toolbar, @NonNull TextView tvContent,
                                   @NonNull TextView tvSubTitle) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.firstText = tvContent;
        this.secondText = tvSubTitle;
    }

    /**
     * Each lookup reuses the variable id, so after a null check fails, id still holds the id that
     * was not found. The code after the nested ifs therefore always reports the first missing
     * view, never a later one. Each lookup runs only if the earlier ones succeeded.
     */
    @NonNull
    public static ToolbarRecyclerBinding bind(@NonNull View rootView) {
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
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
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

        // The RecyclerView is checked first, so a root with none of the views reports
        // ResourceIds7.recyclerViewId.
        int id = ResourceIds7.recyclerViewId;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);

        if (recyclerView != null) {
            // Example: if the recycler is found but the toolbar is absent, id stays equal to
            // ResourceIds7.toolbarId and the thrown message names that resource.
            id = ResourceIds7.toolbarId;
            ThingCommonToolbar toolbar = (ThingCommonToolbar) ViewFinder.findChildViewById(rootView, id);

            if (toolbar != null) {
                id = ResourceIds7.contentId;
                // The TextView casts follow the same rule as the others: a view of the wrong class
                // under contentId or subTitleId fails with ClassCastException, not the
                // missing-view message.
                TextView tvContent = (TextView) ViewFinder.findChildViewById(rootView, id);

                if (tvContent != null) {
                    id = ResourceIds7.subTitleId;
                    TextView tvSubTitle = (TextView) ViewFinder.findChildViewById(rootView, id);

                    if (tvSubTitle != null) {
                        // The root is cast rather than checked, so a root that is not a
                        // LinearLayout throws ClassCastException here instead of the missing-view
                        // error, even though all four children were found.
                        ToolbarRecyclerBinding binding = new ToolbarRecyclerBinding((LinearLayout) rootView, recyclerView, toolbar, tvContent, tvSubTitle);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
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
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.step();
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
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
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
                        AnnotatedLines.step();
                        AnnotatedLines.step();
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.stepBy(0);
                        AnnotatedLines.step();
                        // The AnnotatedLines calls before this return receive nothing from the
                        // binding, so the returned object is the one built above.
                        return binding;
                    }
                }
            }
        }

        // getResourceName throws Resources.NotFoundException when the id is unknown to the
        // resources, and that exception would then replace the intended message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is thrown, never returned, so callers never see a null binding; it also
        // propagates out of inflate.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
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
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        throw exception;
    }

    /**
     * Uses no parent, so the inflated root gets no layout params from a container and is never
     * attached.
     */
    @NonNull
    public static ToolbarRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return ToolbarRecyclerBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarRecyclerBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent without adding the view. Adding happens below, only when requested.
        View root = inflater.inflate(ToolbarRecyclerLayoutIds.layout, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so if a required child is missing, the exception is
        // thrown while the root already sits inside parent.
        return ToolbarRecyclerBinding.bind(root);
    }

    /**
     * Returns the same root instance on every call; nothing reassigns it after construction.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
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
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        return root;
    }

    /**
     * Fulfils the ViewBinding contract by returning the root from getRootLayout, widened to View.
     * The surrounding AnnotatedLines calls cannot change the local layout, so the same object is
     * always returned.
     */
    @Override
    @NonNull
    public View getRoot() {
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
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
        AnnotatedLines.step();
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
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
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
        LinearLayout layout = getRootLayout();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        return layout;
    }
}
