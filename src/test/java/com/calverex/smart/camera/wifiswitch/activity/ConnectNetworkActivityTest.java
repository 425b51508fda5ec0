/*
 * ConnectNetworkActivity's Wi-Fi form is driven through its next button. Each invalid entry raises
 * an alert dialog with its own message and starts nothing, while an SSID and password in range
 * start WifiLinkingActivity with the camera uuid, name and password. After linking answers with
 * result code 101, the activity's own result code is 101 and it is finishing. A second test checks
 * that the SSID and password labels end up the same width.
 */
package com.calverex.smart.camera.wifiswitch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.calverex.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class ConnectNetworkActivityTest {

    /**
     * Reads the message of the latest alert dialog after idling the main looper, so a posted
     * dialog has shown. Dismissing the dialog and resetting ShadowAlertDialog keeps the next call
     * from seeing it again, so each check sees only the dialog raised by the click just before it.
     */
    private static String shownMessage(ConnectNetworkActivity activity) {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.dismiss();
        ShadowAlertDialog.reset();
        return message;
    }

    @Test
    public void credentialsCheckedThenHandedToLinking() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ConnectNetworkActivity.class)
                .putExtra("from", 101).putExtra("extra_camera_uuid", "cam1");
        ActivityController<ConnectNetworkActivity> controller = Robolectric.buildActivity(ConnectNetworkActivity.class, start).setup();
        ConnectNetworkActivity activity = controller.get();
        android.widget.EditText ssid = activity.findViewById(R.id.cam_wifi_ssid_input);
        android.widget.EditText password = activity.findViewById(R.id.cam_wifi_password_input);
        android.view.View next = activity.findViewById(R.id.cam_wifi_next);

        next.performClick();
        // Both fields are empty here, yet the SSID message is shown, so the SSID is checked first.
        assertEquals(activity.getString(R.string.cam_wifi_ssid_empty), shownMessage(activity));

        ssid.setText("home");
        // A 7-character password is rejected as too short, while the 8-character one used later is
        // accepted.
        password.setText("1234567");
        next.performClick();
        assertEquals(activity.getString(R.string.cam_wifi_password_too_short), shownMessage(activity));
        // Rejected input must not reach WifiLinkingActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // This password has 59 characters and is rejected as too long.
        password.setText("12345678901234567890123456789012345678901234567890123456789");
        next.performClick();
        assertEquals(activity.getString(R.string.cam_wifi_password_too_long), shownMessage(activity));
        // The SSID has 33 characters while the password is still the 59-character one, yet the
        // SSID message is shown, so SSID length is checked before password length.
        ssid.setText("123456789012345678901234567890123");
        next.performClick();
        assertEquals(activity.getString(R.string.cam_wifi_ssid_too_long), shownMessage(activity));
        ssid.setText("home");

        password.setText("12345678");
        next.performClick();
        // Only once both fields are in range does the click start linking, passing the fields'
        // text on as name and password.
        Intent linking = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiLinkingActivity.class.getName(), linking.getComponent().getClassName());
        assertEquals("cam1", linking.getStringExtra("extra_camera_uuid"));
        assertEquals("home", linking.getStringExtra("name"));
        assertEquals("12345678", linking.getStringExtra("password"));

        // Linking answers with result code 101, which the activity then reports as its own result
        // before finishing.
        shadowOf(activity).receiveResult(linking, 101, null);
        assertEquals(101, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNarrowerLabelTakesTheWiderOnesWidth() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ConnectNetworkActivity.class)
                .putExtra("from", 101).putExtra("extra_camera_uuid", "cam1");
        ConnectNetworkActivity activity = Robolectric.buildActivity(ConnectNetworkActivity.class, start).setup().get();
        // Idling lets any width change queued after layout run before the labels are read.
        ShadowLooper.idleMainLooper();
        android.widget.TextView ssidLabel = activity.findViewById(R.id.cam_wifi_ssid_label);
        android.widget.TextView passwordLabel = activity.findViewById(R.id.cam_wifi_password_label);
        // "Wi-Fi" is narrower than "Password": the SSID label is widened, the password label kept whole.
        passwordLabel.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the password label's natural width, which the SSID
        // label's layout width must equal.
        assertEquals(passwordLabel.getMeasuredWidth(), ssidLabel.getLayoutParams().width);
        assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, passwordLabel.getLayoutParams().width);
    }
}
