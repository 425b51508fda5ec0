/*
 * View ids of the loading dialog layout (DialogLayouts.loadingDialog).
 */
package unnamed;

import com.calverex.smart.R;

public final class DialogViewIds {
    public static final int title = R.id.title;
    public static final int subtitle = R.id.subtitle;
    public static final int progressBar = R.id.progressBar;

    private DialogViewIds() {
    }
}
