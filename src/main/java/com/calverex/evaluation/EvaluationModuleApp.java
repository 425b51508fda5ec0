/*
 * Handles routed app events: only the exact event name "EvaluationDevice" is acted on, and only
 * while the guard is not blocking. For such an event it reads the device id from the bundle and
 * hands it to a freshly built EvaluationManager, which it starts at once.
 */
package com.calverex.evaluation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.evaluation.activity.EvaluationDeviceActivity;
import com.calverex.evaluation.manager.EvaluationManager;
import com.calverex.smart.thingmodule_annotation.ThingRouter;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppEventRouter;
import unnamed.RouteGuard;

@ThingRouter
public class EvaluationModuleApp extends AppEventRouter {

    /**
     * Static map from route key to activity class, filled once when the class loads.
     */
    private static final Map<String, Class<? extends Activity>> activityRoutes = new HashMap<>();

    static {
        activityRoutes.put("evaluationDevice", EvaluationDeviceActivity.class);
    }

    @Override
    public void route(Context context, String eventName, Bundle data, int identityCode) {
        // TextUtils.equals is null-safe and case-sensitive, so a null or differently cased name
        // returns here without touching data.
        if (!TextUtils.equals(eventName, "EvaluationDevice")) {
            return;
        } else {
            // Skip handling while the guard reports the route as blocked
            if (RouteGuard.isBlocked()) {
                return;
            }
        }

        // Bundle.getString yields null when the key is absent, so the manager can receive a null
        // device id.
        String devId = data.getString("devId");
        // A new manager is built and started on every matching event; no instance is kept between
        // calls.
        EvaluationManager evaluationManager = new EvaluationManager(context, devId);
        evaluationManager.start();
    }
}
