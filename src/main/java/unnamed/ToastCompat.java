/*
 * Adjusts a toast before it is shown: on Android 7.1 a toast whose window token is gone throws
 * from the system, so there its handler swallows that error.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

final class ToastCompat {
    private ToastCompat() {
    }

    static void apply(Toast toast) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new Handler(handler.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        handler.handleMessage(msg);
                    } catch (WindowManager.BadTokenException ignored) {
                        // The activity that showed the toast is gone.
                    }
                }
            });
        } catch (ReflectiveOperationException ignored) {
            // Another Toast layout: shown unchanged.
        }
    }
}
