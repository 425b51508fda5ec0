/*
 * Binds the item_rhythm_node layout: one rhythm node row with its kind, time, icon and colour
 * swatch.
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

/**
 * Each view field is found once in bind by its id in item_rhythm_node, and stays fixed for the
 * life of the binding.
 */
public final class ItemRhythmNodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView colorView;

    /**
     * Private: instances come only from inflate or bind.
     */
    private ItemRhythmNodeBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText,
            @NonNull TextView timeText, @NonNull ImageView iconView, @NonNull ImageView colorView) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.timeText = timeText;
        this.iconView = iconView;
        this.colorView = colorView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRhythmNodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, so the returned view is the row's own root. It
        // is then added by hand when asked. When attachToParent is true, parent must not be null,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.item_rhythm_node, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRhythmNodeBinding bind(@NonNull View rootView) {
        // The layout's root must be a LinearLayout, or this cast throws a ClassCastException.
        return new ItemRhythmNodeBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.rhythm_node_name),
                rootView.findViewById(R.id.rhythm_node_time),
                rootView.findViewById(R.id.rhythm_node_icon),
                rootView.findViewById(R.id.rhythm_node_color));
    }
}
