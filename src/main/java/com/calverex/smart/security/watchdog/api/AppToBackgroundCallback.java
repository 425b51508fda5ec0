/*
 * Told when the app goes to the background, with the activity that was last in front.
 */
package com.calverex.smart.security.watchdog.api;

import android.app.Activity;

public interface AppToBackgroundCallback {
    void onAppToBackground(Activity activity);
}
