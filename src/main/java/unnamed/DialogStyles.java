/*
 * Dialog style ids read by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class DialogStyles {
    public static final int loading = R.style.LoadingDialog;
    public static final int loadingConfirm = R.style.LoadingConfirmDialog;

    private DialogStyles() {
    }
}
