/*
 * Reports the soft keyboard's height and area, in dp, for the most recently started activity by
 * watching layout changes of its content view. Activity lifecycle callbacks registered in the
 * constructor attach one shared layout listener to each started activity, detaching it from the
 * previous one first. They also detach it when that activity is destroyed. Each layout pass with a
 * new visible-frame bottom dispatches a height-change event, then either a show or a hide event.
 * The bottom-bar height and last frame bottom persist across passes, and onContainerDestroy must
 * run to drop the listener and the callbacks.
 */
package com.calverex.smart.plugin.tunikeyboardmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.plugin.tunikeyboardmanager.bean.BeanRes;
import com.calverex.smart.plugin.tunikeyboardmanager.bean.KeyBoardArea;

import java.lang.ref.WeakReference;

import unnamed.BusKeys;
import unnamed.ActivityLifecycleTracker2;
import unnamed.PluginContext;
import unnamed.ServiceLocator;
import unnamed.BaseUniPlugin;

public class TUNIKeyboardManager extends BaseUniPlugin implements ITUNIKeyboardManagerSpec{

    public static String TAG = "THING_AIDB";
    /**
     * Holds the last gap, in px, small enough to count as the bottom bar; it is subtracted from
     * every later keyboard height.
     */
    private int bottomBarHeight = 0;
    /**
     * Starts at -1 so the first layout pass reports.
     */
    private int lastRectBottom = -1;
    /**
     * Kept weak so the attached listener does not hold a destroyed activity in memory.
     */
    private WeakReference<Activity> registeredActivityRef;
    /**
     * Remembers the exact observer the listener was added to, so removal targets that same
     * observer.
     */
    private ViewTreeObserver registeredObserver;

    private final ActivityLifecycleTracker2 callbacks;

    public TUNIKeyboardManager(PluginContext pluginContext) {
        super(pluginContext);

        this.callbacks = new ActivityLifecycleTracker2() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                super.onActivityStarted(activity);
                if (pluginContext != null) {
                    registerListener(activity);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                super.onActivityDestroyed(activity);

                Activity registeredActivity = registeredActivityRef != null ? registeredActivityRef.get() : null;
                // Destruction of any other activity leaves the current registration alone.
                if (activity == registeredActivity) {
                    removeListener();
                }
            }
        };

        ServiceLocator.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    private int px2dip(Context context, int pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values, e.g. 301 px at density 2.0
        // gives 151 dp.
        return (int) (pxValue / density + 0.5F) ;
    }

    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            try {
                Activity activity = registeredActivityRef != null ? registeredActivityRef.get() : null;
                Context uniContext = getContext();
                Window window = activity != null ? activity.getWindow() : null;
                View rootView = window != null ? window.getDecorView() : null;
                if (rootView != null && uniContext != null) {
                    Rect r = new Rect();
                    rootView.getWindowVisibleDisplayFrame(r);
                    // Layout passes that leave the visible frame unchanged send no events.
                    if (lastRectBottom == r.bottom) {
                        return;
                    }
                    lastRectBottom = r.bottom;
                    int screenHeight = rootView.getHeight();
                    int heightDifference = screenHeight - r.bottom;
                    // A small difference is taken as the bottom bar, not the keyboard
                    if (heightDifference < screenHeight / 4) {
                        bottomBarHeight = heightDifference;
                    }
                    KeyBoardArea keyBoardArea = new KeyBoardArea();
                    keyBoardArea.top = px2dip(uniContext, screenHeight - heightDifference);
                    // Area bottom sits above the bottom bar, so the area spans from the frame
                    // bottom down to the bar.
                    keyBoardArea.bottom = px2dip(uniContext, screenHeight - bottomBarHeight);
                    keyBoardArea.right = 0;
                    keyBoardArea.left = 0;

                    BeanRes result = new BeanRes();
                    result.height = px2dip(uniContext, heightDifference - bottomBarHeight);
                    result.keyBoardArea = keyBoardArea;

                    TUNIKeyboardManager.this.onKeyboardHeightChange(result);

                    // The cutoff compares dp values, so the 320 dp example counts as shown and a
                    // zero height counts as hidden.
                    if (result.height > 50) {
                        TUNIKeyboardManager.this.onKeyboardWillShow(result);
                    } else {
                        TUNIKeyboardManager.this.onKeyboardWillHide(result);
                    }

                } else {
                    L.e(TAG, "error: TUNIKeyboardManager  rootView==null");
                }
            } catch (Exception e) {
                L.e(TAG, "onGlobalLayout error=" + e);
            }
        }
    };

    private void registerListener(@NonNull Activity activity) {
        // Detaching first ensures the listener is never attached to two views at once.
        removeListener();

        View rootView = activity.findViewById(android.R.id.content);
        if (rootView != null) {
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            // A dead observer cannot take listeners, so registration is skipped and nothing stays
            // recorded.
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(listener);
                registeredObserver = observer;
                registeredActivityRef = new WeakReference<>(activity);
            }
        }
    }

    private void removeListener() {
        if (registeredObserver != null && registeredObserver.isAlive()) {
            registeredObserver.removeOnGlobalLayoutListener(listener);
        }
        registeredObserver = null;
        registeredActivityRef = null;
    }

    @Override
    public void onContainerDestroy() {
        // Both steps are needed: the listener must leave the view, and the callbacks must not
        // attach it again on a later start.
        removeListener();
        ServiceLocator.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        super.onContainerDestroy();
    }

    @Override
    public BeanRes getConstants() {
        return null;
    }

    @Override
    public void onKeyboardHeightChange(BeanRes result) {
        if (getUniContext() != null) {
            BusKeys.dispatch(getUniContext(), "TUNIKeyboardManager.onKeyboardHeightChange", result);
        }
    }

    @Override
    public void onKeyboardWillShow(BeanRes result) {
        if (getUniContext() != null) {
            BusKeys.dispatch(getUniContext(), "TUNIKeyboardManager.onKeyboardWillShow", result);
        }
    }

    @Override
    public void onKeyboardWillHide(BeanRes result) {
        if (getUniContext() != null) {
            BusKeys.dispatch(getUniContext(), "TUNIKeyboardManager.onKeyboardWillHide", result);
        }
    }
}
