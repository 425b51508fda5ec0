/*
 * Holds typed references to the views of a device-state list item whose root is a LinearLayout.
 * inflate builds the layout and hands it to bind. bind looks up each required child by id in a
 * fixed order and builds the binding only when all seven are found. Callers then read the final
 * fields directly instead of searching the hierarchy again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.activator.search.result.ui.view.ThingDeviceStateView;

public final class DeviceStateItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ThingDeviceStateView deviceStateView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final FrameLayout iconContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView actionText;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found.
     */
    private DeviceStateItemBinding(@NonNull LinearLayout rootView, @NonNull ThingDeviceStateView deviceStateView, @NonNull ImageView iconView, @NonNull FrameLayout iconContainer, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView statusText, @NonNull TextView actionText) {
        this.rootView = rootView;
        this.deviceStateView = deviceStateView;
        this.iconView = iconView;
        this.iconContainer = iconContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.actionText = actionText;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Meets the ViewBinding contract by returning the same LinearLayout that getRootView exposes.
     */
    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static DeviceStateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached so bind works on the new subtree, and attaching
        // happens afterward by hand. When attachToParent is true, parent must be non-null because
        // it receives addView.
        View view = inflater.inflate(LayoutIds3.deviceStateItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DeviceStateItemBinding bind(@NonNull View rootView) {
        // i always holds the id currently being searched, so a failed lookup leaves it naming the
        // missing view.
        int i = ResIds.deviceStateView;
        ThingDeviceStateView deviceStateView = (ThingDeviceStateView) ViewFinder.findChildViewById(rootView, i);
        if (deviceStateView != null) {
            i = ResIds.iconView;
            ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, i);
            if (iconView != null) {
                i = ResIds.iconContainer;
                FrameLayout iconContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, i);
                if (iconContainer != null) {
                    i = ResIds.titleText;
                    TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, i);
                    if (titleText != null) {
                        i = ResIds.subtitleText;
                        TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, i);
                        if (subtitleText != null) {
                            i = ResIds.statusText;
                            TextView statusText = (TextView) ViewFinder.findChildViewById(rootView, i);
                            if (statusText != null) {
                                i = ResIds.actionText;
                                TextView actionText = (TextView) ViewFinder.findChildViewById(rootView, i);
                                if (actionText != null) {
                                    // The root is cast to LinearLayout, so a root of any other
                                    // type makes bind throw ClassCastException.
                                    return new DeviceStateItemBinding((LinearLayout) rootView, deviceStateView, iconView, iconContainer, titleText, subtitleText, statusText, actionText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; for example, if titleText is absent, i
        // equals ResIds.titleText and the message carries that resource name.
        String resName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
