/*
 * Short messages on screen, from text or a string resource; errors show for longer.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Static toast shortcuts that all end in ToastUtils.show, which does nothing for a null context or
 * empty text. The resource variants check the context themselves before resolving the string.
 */
public final class ToastUtil2 {
    private ToastUtil2() {
    }

    /**
     * show and showToast(Context, String) behave the same.
     */
    public static void show(Context context, String text) {
        ToastUtils.show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        ToastUtils.show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int textRes) {
        // The check comes first because getString needs a non-null context.
        if (context != null) {
            ToastUtils.show(context, context.getString(textRes), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Errors use LENGTH_LONG, where every other method here uses LENGTH_SHORT.
     */
    public static void showErrorToast(Context context, int textRes) {
        if (context != null) {
            ToastUtils.show(context, context.getString(textRes), Toast.LENGTH_LONG);
        }
    }
}
