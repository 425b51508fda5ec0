/*
 * AppEventRouter.dispatchRoute is checked to open ThingCameraPanelActivity only for the
 * "camera_panel" route. An unknown route starts nothing, while the panel route starts the activity
 * from the application context with the device id extra and FLAG_ACTIVITY_NEW_TASK.
 */
package com.calverex.smart.camera.whitepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.whitepanel.activity.ThingCameraPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppEventRouter;

@RunWith(RobolectricTestRunner.class)
public class WhitePanelRouteTest {

    @Test
    public void cameraPanelRouteOpensPanelScreen() {
        Bundle extras = new Bundle();
        extras.putString(ThingCameraPanelActivity.EXTRA_DEV_ID, "cam1");
        AppEventRouter.dispatchRoute(RuntimeEnvironment.getApplication(), "other", extras, 0);
        // getNextStartedActivity removes what it returns, so null means the "other" route started
        // no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppEventRouter.dispatchRoute(RuntimeEnvironment.getApplication(), "camera_panel", extras, 2);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThingCameraPanelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cam1", started.getStringExtra(ThingCameraPanelActivity.EXTRA_DEV_ID));
        // An activity started from an Application context needs FLAG_ACTIVITY_NEW_TASK; masking
        // limits the check to that bit whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
