/*
 * Tracks whichever window root view currently has focus in an activity and keeps an overlay and a
 * view processor pointed at it. attachTo takes the activity's decor view and registers for focus
 * changes. Each focus change may move rootView to the top window view, hides or shows the overlay,
 * then calls watchLayout. watchLayout resets the refresh counter, listens for layout passes and
 * posts dispatchViewReady. All state lives in one shared instance and its handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicInteger;

public class DecorViewWatcher implements ViewTreeObserver.OnWindowFocusChangeListener {
    private View rootView;
    private View layoutView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private final Runnable viewReadyTask = () -> {
        this.dispatchViewReady();
    };
    /**
     * A -1 size never matches a real view, so the first layout pass after a reset only records the
     * size.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;
    /**
     * Bound to the looper of the thread that first calls getInstance, since that thread constructs
     * the instance.
     */
    final Handler handler = new Handler();
    private AtomicInteger refreshCount = new AtomicInteger(0);
    // Refreshes the root view a few more times while it stays rendered
    final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            boolean rendered = ViewInspector.INSTANCE.isRendered(rootView);
            if (rendered) {
                new StringBuilder().append("refresh count: ").append(refreshCount.get());

                // Counts 0, 1 and 2 pass, so each watchLayout allows at most three refreshes 300
                // ms apart before the task stops.
                if (refreshCount.getAndIncrement() < 3) {
                    ViewProcessor.INSTANCE.refresh(rootView);
                    handler.postDelayed(this, 300L);
                } else {
                    handler.removeCallbacks(this);
                }
            } else {
                handler.removeCallbacks(this);
            }

        }
    };

    public static DecorViewWatcher getInstance() {
        return DecorViewWatcher.InstanceHolder.INSTANCE;
    }

    /**
     * The instance is created on the first getInstance call, through class initialization.
     */
    private static final class InstanceHolder {
        private static final DecorViewWatcher INSTANCE = new DecorViewWatcher();
    }

    private void dispatchViewReady() {
        ViewProcessor.INSTANCE.onViewReady(this.rootView);
    }

    private void watchLayout() {
        // Restarts the refresh budget so the next stable layout gets three refreshes again.
        refreshCount.getAndSet(0);
        if (this.rootView != null) {
            this.lastWidth = -1;
            this.lastHeight = -1;
            if (this.layoutListener != null) {
                this.layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            }
            this.layoutView = this.rootView;
            this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = rootView.getWidth();
                    int height = rootView.getHeight();
                    // Size unchanged since the last layout pass: schedule a refresh
                    if (lastWidth == width && lastHeight == height) {
                        handler.removeCallbacks(refreshTask);
                        handler.postDelayed(refreshTask, 300L);
                    } else {
                        lastWidth = width;
                        lastHeight = height;
                    }

                }
            };
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            // Deferred to the view's message queue instead of being called inline.
            this.rootView.post(this.viewReadyTask);
        }

    }

    public void attachTo(Activity activity) {
        if (OverlayManager.getInstance().isShowing()) {
            OverlayManager.getInstance().dismiss();
        }

        this.rootView = activity.getWindow().getDecorView();
        this.rootView.getViewTreeObserver().addOnWindowFocusChangeListener(this);

        // Shown only when enabled, after any earlier overlay was dismissed.
        if (!OverlayManager.getInstance().isShowing() && OverlayManager.getInstance().isEnabled()) {
            OverlayManager.getInstance().show(activity, true);
        }
    }

    public void detachFrom(Activity activity) {
        OverlayManager.getInstance().hide(activity);
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        if (this.rootView != null && belongsTo(this.rootView, activity)) {
            if (this.layoutListener != null) {
                this.layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
                this.layoutListener = null;
                this.layoutView = null;
            }
            this.rootView.removeCallbacks(this.viewReadyTask);
            this.handler.removeCallbacks(this.refreshTask);
            this.rootView = null;
        }
    }

    private static boolean belongsTo(View view, Activity activity) {
        if (view == activity.getWindow().getDecorView()) {
            return true;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context == activity) {
                return true;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!OverlayManager.getInstance().isEnabled()) {
            return;
        }
        View focusView = ViewInspector.INSTANCE.getTopWindowView();
        new StringBuilder().append("onWindowFocusChanged: ").append(focusView);
        // Neither the event nor the current root view reports focus, so the overlay is hidden.
        if (!hasFocus && !this.rootView.hasWindowFocus()) {
            OverlayManager.getInstance().hide(this.rootView.getContext());
        }

        // Focus moved to another window, such as a dialog: the overlay leaves the old context and
        // follows the new root view.
        if (focusView != null && focusView != this.rootView) {
            OverlayManager.getInstance().hide(this.rootView.getContext());
            this.rootView = focusView;
            OverlayManager.getInstance().show(focusView.getContext(), false);
        } else if (hasFocus && this.rootView != null && !OverlayManager.getInstance().isShowing()) {
            OverlayManager.getInstance().show(this.rootView.getContext(), false);
        }

        this.watchLayout();
    }

    private DecorViewWatcher() {}
}
