/*
 * Short messages on screen; without a context they show through the Application.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(String text) {
        show(ServiceLocator.getApplication(), text);
    }

    public static void show(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int textRes) {
        if (context != null) {
            showToast(context, context.getString(textRes), Toast.LENGTH_SHORT);
        }
    }

    /** Shows the text for Toast.LENGTH_SHORT or LENGTH_LONG; empty text shows nothing. */
    public static void showToast(Context context, String text, int duration) {
        ToastUtils.show(context, text, duration);
    }
}
