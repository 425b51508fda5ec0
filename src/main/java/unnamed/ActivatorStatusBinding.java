/*
 * Wraps an inflated status layout whose root is a LinearLayout and exposes its icon, title and
 * subtitle views as typed fields. bind looks each child up by id and fails fast when a required
 * one is missing. The private constructor makes bind the only way to create an instance.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivatorStatusBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * Private, so every instance comes from bind with all its views already checked to be
     * non-null.
     */
    private ActivatorStatusBinding(@NonNull LinearLayout rootLayout,
                                  @NonNull ImageView iconView,
                                  @NonNull LinearLayout container,
                                  @NonNull TextView titleText,
                                  @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static ActivatorStatusBinding bind(@NonNull View rootView) {
        int id;
        
        // Find iconView
        id = ResIds2.iconView;
        // A null result means no child with this id exists under rootView. getResourceName turns
        // the numeric id into its readable resource name for the message.
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        
        // Find container (root view)
        LinearLayout container = (LinearLayout) rootView;
        
        // Find titleText
        id = ResIds2.titleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        
        // Find subtitleText
        id = ResIds2.subtitleText;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        
        // container is passed twice, so rootLayout and container both hold the root view.
        return new ActivatorStatusBinding(container, iconView, container, titleText, subtitleText);
    }
}
