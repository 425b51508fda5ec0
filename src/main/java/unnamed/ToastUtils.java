/*
 * Short messages on screen.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /** Shows the text for Toast.LENGTH_SHORT or LENGTH_LONG; empty text shows nothing. */
    public static void show(Context context, String text, int duration) {
        if (context != null && text != null && !text.isEmpty()) {
            Toast.makeText(context.getApplicationContext(), text, duration).show();
        }
    }
}
