/*
 * Adapts IToast to Android's Toast, letting ToastCompat adjust each toast before it is shown.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.calverex.utilscore.ui.IToast;

class ToastImpl implements IToast {
    @Override
    public void show(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public void showToast(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        ToastCompat.apply(toast);
        toast.show();
    }
}
