/*
 * Sends toast messages through a static IToast that can be replaced and starts as ToastImpl.
 */
package unnamed;

import android.content.Context;

import com.calverex.utilscore.ui.IToast;

public class ToastUtils2 {
    private static IToast toast = new ToastImpl();

    public static void setToast(IToast iToast) {
        // Null is ignored, so toast is never left null for showMessage.
        if (iToast == null) {
            return;
        }
        toast = iToast;
    }

    public static void showMessage(Context context, String message) {
        toast.show(context, message);
    }
}
