/*
 * Checks that the inset padding added to a view starts from the view's own padding each time
 * insets arrive, rather than from padding already grown by an earlier pass.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilTest {

    @Test
    public void insetPaddingStartsFromTheOriginalPaddingOnEveryPass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View bar = new View(activity);
        bar.setPadding(0, 8, 0, 4);
        activity.setContentView(bar);
        // With these flags only the top padding takes the inset; the bottom keeps its own 4 even
        // though the insets give 48.
        StatusBarUtil.applyInsetPadding(bar, true, false);
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 72, 0, 48))
                .build();
        ViewCompat.dispatchApplyWindowInsets(bar, insets);
        ViewCompat.dispatchApplyWindowInsets(bar, insets);
        // After two passes the top is 8 + 72 = 80; if the second pass had added onto the first
        // result, it would be 152.
        assertEquals(80, bar.getPaddingTop());
        assertEquals(4, bar.getPaddingBottom());
    }
}
