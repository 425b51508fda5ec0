/*
 * The player area of the message list screen: its height and whether the touch layer over it
 * shows. update records the container's current height and lays the touch layer over the same
 * height while it is visible.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.TouchInterceptorLayout;

public final class PlayerLayoutHelper {

    public static class LayoutState {
        public int height;
        public boolean interceptorVisible;
    }

    private PlayerLayoutHelper() {
    }

    public static LayoutState update(FrameLayout container, TouchInterceptorLayout interceptor,
                                     LayoutState previous, boolean interceptorVisible) {
        LayoutState state = new LayoutState();
        state.height = container == null ? (previous == null ? 0 : previous.height) : container.getHeight();
        state.interceptorVisible = interceptorVisible;
        if (interceptor != null) {
            interceptor.setVisibility(interceptorVisible ? View.VISIBLE : View.GONE);
            ViewGroup.LayoutParams lp = interceptor.getLayoutParams();
            if (lp != null && state.height > 0 && lp.height != state.height) {
                lp.height = state.height;
                interceptor.setLayoutParams(lp);
            }
        }
        return state;
    }
}
