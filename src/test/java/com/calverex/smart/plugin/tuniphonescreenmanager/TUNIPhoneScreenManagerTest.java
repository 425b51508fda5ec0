/*
 * Checks the phone screen plugin on a set-up activity, collecting every error in one list in call
 * order. It reads brightness as a fraction of the system setting, writes a brightness and reads it
 * back, and sets keep-screen-on as a window flag. It then checks that a second screen-capture
 * request made while the first is pending fails at once, and that cancelling the first fails it
 * too. A plugin built on the application instead of an activity cannot read brightness.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.ScreenBean;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.SetKeepScreenOnParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PluginContext;

@RunWith(RobolectricTestRunner.class)
public class TUNIPhoneScreenManagerTest {

    @Test
    public void brightnessKeepOnAndARefusedCapturePermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TUNIPhoneScreenManager manager = new TUNIPhoneScreenManager(new PluginContext(activity, "app5"));
        List<ThingPluginResult> errors = new ArrayList<>();
        List<ThingPluginResult<ScreenBean>> read = new ArrayList<>();
        // System brightness runs from 0 to 255; 51 is chosen so the expected fraction is exact.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        manager.getScreenBrightness(read::add, errors::add);
        // 51 / 255 = 0.2.
        assertEquals(0.2f, read.get(0).data.value, 0.001f);
        ScreenBean bean = new ScreenBean();
        bean.value = 0.8f;
        manager.setScreenBrightness(bean, r -> { }, errors::add);
        manager.getScreenBrightness(read::add, errors::add);
        // The read now gives the written 0.8, not the 0.2 from the system setting, which is
        // unchanged.
        assertEquals(0.8f, read.get(1).data.value, 0.001f);
        SetKeepScreenOnParam keepOn = new SetKeepScreenOnParam();
        keepOn.keepScreenOn = true;
        manager.setKeepScreenOn(keepOn, r -> { }, errors::add);
        // Keep-screen-on appears as FLAG_KEEP_SCREEN_ON in the activity window's attributes.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        manager.startScreenRecording(r -> fail(), errors::add);
        // The first recording call starts an activity for result with request code 20931.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(20931, capture.requestCode);
        // A second call while the first is still waiting fails at once.
        manager.startScreenRecording(r -> fail(), errors::add);
        // That immediate failure is the first error, with code 2.
        assertEquals(2, errors.get(0).errorCode);
        // Cancelling the pending request delivers code 2 to the first call's error callback.
        manager.onActivityResult(20931, Activity.RESULT_CANCELED, null);
        assertEquals(2, errors.get(1).errorCode);
        // The brightness and keep-on calls added no errors.
        assertEquals(2, errors.size());

        // The PluginContext holds the application rather than an activity, and reading brightness
        // then fails with code 5.
        TUNIPhoneScreenManager noActivity = new TUNIPhoneScreenManager(new PluginContext(activity.getApplication(), "app5"));
        noActivity.getScreenBrightness(r -> fail(), errors::add);
        assertEquals(5, errors.get(2).errorCode);
    }
}
