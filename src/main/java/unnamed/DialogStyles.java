/*
 * Dialog style ids read by name, and the layout of the loading confirm dialog.
 */
package unnamed;

import com.calverex.smart.R;

public final class DialogStyles {
    public static final int loading = R.style.LoadingDialog;
    public static final int loadingConfirm = R.layout.dialog_loading_confirm;

    private DialogStyles() {
    }
}
