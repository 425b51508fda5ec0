/*
 * Temporarily changes an activity window's brightness and keep-screen-on flag, then puts them
 * back. The public methods check their input, report the outcome through the Completion callback,
 * and move the real work onto the UI thread, where the private apply methods touch the Window.
 * Before the first change, the current values are stashed in two nullable fields that both setters
 * share. A later restoreScreenState therefore reverts to the state before the first change, not
 * the last one, and then empties the stash.
 */
package com.calverex.smart.plugin.tuniblepairingmanager.help;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ScreenStateHelper {
    /**
     * Null means nothing has been captured since the last restore; captureWindowState sets it at
     * most once per cycle.
     */
    @Nullable
    private Float originalBrightness;
    @Nullable
    private Boolean originalKeepScreenOn;

    public interface Completion {
        void onComplete();

        void onError(String errorMessage);
    }

    public void setScreenBrightness(@Nullable Activity activity, float brightness, @NonNull Completion completion) {
        if (activity == null) {
            completion.onError("activity is null");
            return;
        }
        // Values outside 0 to 1, such as -0.2 or 1.5, are reported as errors before any state is
        // captured.
        if (brightness < 0 || brightness > 1) {
            completion.onError("brightness must be between 0 and 1");
            return;
        }
        // Completion fires later on the UI thread, so callers must not expect it before this
        // method returns.
        activity.runOnUiThread(() -> applyBrightness(activity, brightness, completion));
    }

    public void setKeepScreenOn(Activity activity, boolean keepScreenOn, @NonNull Completion completion) {
        if (activity == null) {
            completion.onError("activity is null");
            return;
        }
        activity.runOnUiThread(() -> applyKeepScreenOn(activity, keepScreenOn, completion));
    }

    public void restoreScreenState(@Nullable Activity activity, @NonNull Completion completion) {
        // Without an activity the window can't be reverted, yet the stash is still dropped, so the
        // next setter captures the current state as the new original.
        if (activity == null) {
            clearSavedState();
            completion.onError("activity is null");
            return;
        }
        activity.runOnUiThread(() -> applySavedState(activity, completion));
    }

    private void applyBrightness(@NonNull Activity activity, float brightness, @NonNull Completion completion) {
        try {
            Window window = activity.getWindow();
            // Capture must run before the assignment, or a first call would record the new
            // brightness as the original.
            captureWindowState(window);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = brightness;
            window.setAttributes(layoutParams);
            completion.onComplete();
        } catch (Throwable t) {
            completion.onError(t.getMessage());
        }
    }

    private void applyKeepScreenOn(@NonNull Activity activity, boolean keepScreenOn, @NonNull Completion completion) {
        try {
            Window window = activity.getWindow();
            captureWindowState(window);
            if (keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            completion.onComplete();
        } catch (Throwable t) {
            completion.onError(t.getMessage());
        }
    }

    private void applySavedState(@NonNull Activity activity, @NonNull Completion completion) {
        try {
            Window window = activity.getWindow();
            // captureWindowState fills both fields together, so they are null only when no setter
            // ran since the last restore, and then the window is left untouched.
            if (originalBrightness != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.screenBrightness = originalBrightness;
                window.setAttributes(layoutParams);
            }
            if (originalKeepScreenOn != null) {
                if (originalKeepScreenOn) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
            clearSavedState();
            completion.onComplete();
        } catch (Throwable t) {
            // The stash is dropped on failure too, so a failed restore can't be retried with the
            // same saved values.
            clearSavedState();
            completion.onError(t.getMessage());
        }
    }

    private void clearSavedState() {
        originalBrightness = null;
        originalKeepScreenOn = null;
    }

    // Remembers the window's original brightness and keep-screen-on flag once, so they can be restored later.
    private void captureWindowState(@NonNull Window window) {
        if (originalBrightness == null) {
            originalBrightness = window.getAttributes().screenBrightness;
        }
        if (originalKeepScreenOn == null) {
            int flags = window.getAttributes().flags;
            // Masks the window flags, so the stored value is true only if FLAG_KEEP_SCREEN_ON was
            // set.
            originalKeepScreenOn = (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
        }
    }
}
