/*
 * View binding of the device action row layout (device_action_item).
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

import com.calverex.smart.R;

/**
 * Binds a device action row whose root is a LinearLayout holding one name text view.
 */
public final class DeviceActionItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView actionName;

    private DeviceActionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView actionName) {
        this.rootView = rootView;
        this.actionName = actionName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceActionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_action_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast holds only while the layout's root is a LinearLayout, otherwise it throws
        // ClassCastException. The name view is found here, once per inflate.
        return new DeviceActionItemBinding((LinearLayout) root, root.findViewById(R.id.device_action_name));
    }
}
