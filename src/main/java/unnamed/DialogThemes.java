/*
 * Dialog theme ids read by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class DialogThemes {
    public static final int loadingDialog = R.style.LoadingDialog;

    private DialogThemes() {
    }
}
