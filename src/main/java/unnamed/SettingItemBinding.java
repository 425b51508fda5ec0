/*
 * The views of one settings row (layout setting_item): the row itself, its title and the symbol
 * shown at its end.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the three views of the setting_item layout, found once by id so that callers reach them as
 * fields. inflate makes the row without attaching it and adds it to the parent only when asked;
 * bind finds the title and symbol under the given root and rejects a layout that lacks either.
 */
public final class SettingItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout llRoot;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSymbol;

    private SettingItemBinding(@NonNull LinearLayout llRoot, @NonNull TextView tvTitle, @NonNull TextView tvSymbol) {
        this.llRoot = llRoot;
        this.tvTitle = tvTitle;
        this.tvSymbol = tvSymbol;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return llRoot;
    }

    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false, inflate returns the row itself, so bind runs on the row and
        // not on the parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.setting_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingItemBinding bind(@NonNull View rootView) {
        TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
        TextView tvSymbol = ViewBindings.findChildViewById(rootView, R.id.tv_symbol);
        if (tvTitle == null || tvSymbol == null) {
            throw new NullPointerException("Missing required view in setting_item");
        }
        // The root is cast without a check, so a setting_item whose top view isn't a LinearLayout
        // fails here with ClassCastException.
        return new SettingItemBinding((LinearLayout) rootView, tvTitle, tvSymbol);
    }
}
