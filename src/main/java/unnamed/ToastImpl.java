/*
 * Adapts IToast to Android's Toast, letting ToastCompat adjust each toast before it is shown.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.calverex.utilscore.ui.IToast;

class ToastImpl implements IToast {
    @Override
    public void show(Context context, String str) {
        // Duration 0 is Toast.LENGTH_SHORT.
        showToast(context, str, 0);
    }

    public void showToast(Context context, String str, int i) {
        Toast makeText = Toast.makeText(context, str, i);
        ToastCompat.apply(makeText);
        makeText.show();
    }
}
