/*
 * Binds the condition row layout: its root and the common cell in it (condition_cell).
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.widget.common.cell.ThingCommonCell;

public final class ConditionItemBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final ThingCommonCell conditionCell;

    private ConditionItemBinding(@NonNull View root, @NonNull ThingCommonCell conditionCell) {
        this.root = root;
        this.conditionCell = conditionCell;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ConditionItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand only when attachToParent is true; in
        // that case parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_condition, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cell is looked up inside the inflated root, so a layout without condition_cell fails
        // here with a NullPointerException naming the ID rather than producing a binding whose
        // conditionCell is null.
        ThingCommonCell cell = root.findViewById(R.id.condition_cell);
        if (cell == null) {
            throw new NullPointerException("Missing required view with ID: condition_cell");
        }
        return new ConditionItemBinding(root, cell);
    }
}
