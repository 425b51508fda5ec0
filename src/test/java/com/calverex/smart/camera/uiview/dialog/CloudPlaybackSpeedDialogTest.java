/*
 * Checks CloudPlaybackSpeedDialog under Robolectric. The dialog is built from a list of speed
 * labels with a click listener and shown with 2X as the last chosen speed. The 2X row should carry
 * the selected drawable on its right side. Tapping 4X should report that label once and close the
 * dialog.
 */
package com.calverex.smart.camera.uiview.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackSpeedDialogTest {

    @Test
    public void marksLastSpeedAndReportsTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // Data is set before builder creates the rows, and each tapped label is appended to
        // picked.
        CloudPlaybackSpeedDialog dialog = new CloudPlaybackSpeedDialog(activity)
                .setData(Arrays.asList("1X", "2X", "4X"))
                .builder()
                .setItemClickListener(picked::add);
        dialog.setLastMultiple("2X");
        dialog.show();

        // The rows are read from the dialog actually shown, located by its container id.
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.cam_multiple_setting_container);
        TextView two = row(rows, "2X");
        // Index 2 of getCompoundDrawables is the right-hand drawable, which marks the selected
        // speed.
        assertEquals(R.drawable.cam_cloud_speed_item_selected,
                shadowOf(two.getCompoundDrawables()[2]).getCreatedFromResId());
        row(rows, "4X").performClick();
        assertEquals(Arrays.asList("4X"), picked);
        // A tap both reports the label and dismisses the dialog.
        assertFalse(dialog.isShow());
    }

    /**
     * Returns the direct child TextView whose text equals the label, or fails with the label as
     * the message. contentEquals compares the CharSequence from getText without converting it.
     */
    private static TextView row(LinearLayout rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView
                    && text.contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                return (TextView) rows.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }
}
