/*
 * Sets the activity window's brightness twice through one ScreenStateHelper, restores it, then
 * tries a value out of range. The completion records "ok" or the error text, so three successes
 * and then one range error show which calls were accepted.
 */
package com.calverex.smart.plugin.tuniblepairingmanager.help;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Pairing's screen helper: brightness set twice, then restored to the window's own value. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateHelperTest {

    @Test
    public void restoreBringsBackTheBrightnessFromBeforeTheFirstChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Read before any change; this is the value the restore must bring back.
        float original = activity.getWindow().getAttributes().screenBrightness;
        List<String> results = new ArrayList<>();
        ScreenStateHelper.Completion completion = new ScreenStateHelper.Completion() {
            @Override public void onComplete() { results.add("ok"); }
            @Override public void onError(String errorMessage) { results.add(errorMessage); }
        };
        ScreenStateHelper helper = new ScreenStateHelper();
        helper.setScreenBrightness(activity, 0.8f, completion);
        helper.setScreenBrightness(activity, 0.3f, completion);
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0f);
        // Restore returns to the value from before 0.8, not to 0.8, so the helper keeps the value
        // saved before its first change.
        helper.restoreScreenState(activity, completion);
        assertEquals(original, activity.getWindow().getAttributes().screenBrightness, 0f);
        // 1.5 lies above the 0 to 1 range and is reported through onError.
        helper.setScreenBrightness(activity, 1.5f, completion);
        assertEquals(List.of("ok", "ok", "ok", "brightness must be between 0 and 1"), results);
    }
}
