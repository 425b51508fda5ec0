/*
 * Binds a click handler to a view; the three names are the forms the callers use.
 */
package unnamed;

import android.view.View;

public final class ViewBinder {
    private ViewBinder() {
    }

    public static void bindClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
