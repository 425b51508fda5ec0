/*
 * Small view helpers: show or hide a view, and set a click listener, each ignoring a null view.
 */
package unnamed;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void show(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void hide(View view) {
        setVisibility(view, View.GONE);
    }

    public static void setViewVisible(View view) {
        show(view);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
