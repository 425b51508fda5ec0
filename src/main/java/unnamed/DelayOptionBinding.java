/*
 * View binding of the scene delay option row layout (scene_delay_option_item).
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.scene.home.R;

/**
 * Binds one delay option row. The constructor looks up every child view once by id, so a holder
 * reuses them without searching the tree again.
 */
public final class DelayOptionBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View optionBackground;
    @NonNull
    public final View clOneLine;
    @NonNull
    public final View clTwoLines;
    @NonNull
    public final TextView tvHours;
    @NonNull
    public final TextView tvMinutes;
    @NonNull
    public final TextView tvSingleValue;
    @NonNull
    public final TextView tvSingleUnit;

    /**
     * Each lookup searches the inflated row below rootView. A row can show its value in the
     * one-line group (tvSingleValue, tvSingleUnit) or the two-line group (tvHours, tvMinutes), so
     * both groups are bound.
     */
    private DelayOptionBinding(@NonNull View rootView) {
        this.rootView = rootView;
        optionBackground = rootView.findViewById(R.id.optionBackground);
        clOneLine = rootView.findViewById(R.id.clOneLine);
        clTwoLines = rootView.findViewById(R.id.clTwoLines);
        tvHours = rootView.findViewById(R.id.tvHours);
        tvMinutes = rootView.findViewById(R.id.tvMinutes);
        tvSingleValue = rootView.findViewById(R.id.tvSingleValue);
        tvSingleUnit = rootView.findViewById(R.id.tvSingleUnit);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DelayOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach always false, so the root's layout params still come from parent.
        // It then adds the row itself only when asked; attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.scene_delay_option_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DelayOptionBinding(root);
    }
}
