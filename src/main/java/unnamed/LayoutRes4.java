/*
 * Dialog layout ids read by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class LayoutRes4 {
    /**
     * The loading and confirm dialogs, then the content type chooser dialog.
     */
    public static final int loadingDialog = R.layout.loading_dialog;
    public static final int dialogConfirm = R.layout.dialog_confirm;
    public static final int dialog_content_type_choose = R.layout.dialog_content_type_choose;

    private LayoutRes4() {
    }
}
