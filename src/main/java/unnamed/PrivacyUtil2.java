/*
 * The marketing consents the ads depend on. Marketing push consent is kept in preferences under
 * KEY_MARKETING_PUSH (off until the user grants it); a marketing dialog counts as blocked once
 * that showing (id and pop time) has been shown.
 */
package unnamed;

import com.calverex.smart.advertisement.api.bean.ADDialogBean;
import com.calverex.smart.sdk.bean.privacy.PrivacyAuthorizationBean;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;

public final class PrivacyUtil2 {
    public static final String KEY_MARKETING_PUSH = "marketing_push_authorized";

    private PrivacyUtil2() {
    }

    public static boolean isMarketingPush() {
        return PreferencesUtil.getBoolean(KEY_MARKETING_PUSH, false);
    }

    public static boolean isMarketingAuthorized() {
        return isMarketingPush();
    }

    /** Whether a changed authorization record allows marketing; without one, the kept consent. */
    public static boolean checkMarketingAuthorized(PrivacyAuthorizationBean bean) {
        return bean == null ? isMarketingPush() : bean.isMarketingPush();
    }

    /** The key AdDialogView sets when it shows this showing of a dialog. */
    public static String shownKey(ADDialogBean bean) {
        return "ad_dialog_shown_" + bean.getId() + "|" + bean.getPopTime();
    }

    public static boolean isDialogBlocked(ADDialogBean bean) {
        return ThingSecurityPreferenceGlobalUtil.getBoolean(shownKey(bean), false);
    }
}
