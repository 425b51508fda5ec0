/*
 * View binding of the camera's Wi-Fi credentials screen (activity_connect_network).
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.R;

/**
 * Follows the ViewBinding contract: getRoot returns the inflated LinearLayout, and each public
 * field is a view looked up in it once, at construction, so screens read the fields instead of
 * calling findViewById again.
 */
public final class ActivityConnectNetworkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final View wifiHeader;
    @NonNull
    public final TextView ssidLabel;
    @NonNull
    public final EditText ssidInput;
    @NonNull
    public final TextView passwordLabel;
    @NonNull
    public final PasswordEditText passwordInput;
    @NonNull
    public final ImageView passwordToggle;
    @NonNull
    public final Button nextButton;

    /**
     * Private so instances come only from inflate; passwordInput is typed as the app's
     * PasswordEditText, so the layout must declare that class under its id.
     */
    private ActivityConnectNetworkBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        hintText = rootView.findViewById(R.id.cam_wifi_hint_text);
        wifiHeader = rootView.findViewById(R.id.cam_wifi_header);
        ssidLabel = rootView.findViewById(R.id.cam_wifi_ssid_label);
        ssidInput = rootView.findViewById(R.id.cam_wifi_ssid_input);
        passwordLabel = rootView.findViewById(R.id.cam_wifi_password_label);
        passwordInput = rootView.findViewById(R.id.cam_wifi_password_input);
        passwordToggle = rootView.findViewById(R.id.cam_wifi_password_toggle);
        nextButton = rootView.findViewById(R.id.cam_wifi_next);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityConnectNetworkBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller must attach the root
        // itself, for example with setContentView(binding.getRoot()); the cast throws
        // ClassCastException unless the layout's top view is a LinearLayout.
        return new ActivityConnectNetworkBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_connect_network, null, false));
    }
}
