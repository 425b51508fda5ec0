/*
 * Texts of the share modules.
 */
package unnamed;

import com.calverex.smart.R;

public final class ShareStrings {
    /**
     * These are string resource ids, not texts; a Context resolves them to the shown message.
     */
    public static final int errorQqNotInstalled = R.string.share_error_qq_not_installed;
    public static final int failureMessage = R.string.google_home_share_failed;

    private ShareStrings() {
    }
}
