/*
 * Binds the scene construct tab's layout: its root, the section title and the list under it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.R;

/**
 * The binding is built only through inflate, which keeps the root and its two child views for the
 * binding's whole life.
 */
public final class FragmentBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final TextView sectionTitle;
    @NonNull
    public final RecyclerView recyclerView;

    private FragmentBinding(@NonNull View root, @NonNull TextView sectionTitle, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.sectionTitle = sectionTitle;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the root by hand when asked, so parent gives
        // the root its layout params but must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.scene_fragment_new_construct_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both children are looked up once by id inside the new root, so they belong to this
        // inflation only.
        return new FragmentBinding(root, root.findViewById(R.id.section_title), root.findViewById(R.id.recycler_view));
    }
}
