/*
 * Checks that AppEventRouter.dispatchRoute ignores an unknown route name. For "EvaluationDevice"
 * it must start EvaluationDeviceActivity with the bundle's devId copied in as deviceId. Started
 * activities are read back from the application's shadow.
 */
package com.calverex.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.evaluation.activity.EvaluationDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppEventRouter;

@RunWith(RobolectricTestRunner.class)
public class EvaluationRouteTest {

    @Test
    public void evaluationDeviceRouteOpensTheDevicesEvaluation() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString("devId", "d1");
        AppEventRouter.dispatchRoute(app, "other", data, 0);
        // The route "other" starts nothing, so no activity is queued.
        assertNull(shadowOf(app).getNextStartedActivity());

        AppEventRouter.dispatchRoute(app, "EvaluationDevice", data, 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EvaluationDeviceActivity.class.getName(), started.getComponent().getClassName());
        // The key is renamed on the way: devId in the route data becomes deviceId in the intent.
        assertEquals("d1", started.getStringExtra("deviceId"));
    }
}
