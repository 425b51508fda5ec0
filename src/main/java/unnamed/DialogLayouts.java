/*
 * Dialog layout ids read by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class DialogLayouts {
    public static final int loadingDialog = R.layout.loading_dialog;

    private DialogLayouts() {
    }
}
