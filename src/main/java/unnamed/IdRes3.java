/*
 * View ids of the loading and confirm dialog layouts, read by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class IdRes3 {
    public static final int messageText = R.id.messageText;
    public static final int progressBar = R.id.progressBar;
    public static final int tvConfirm = R.id.tvConfirm;

    private IdRes3() {
    }
}
