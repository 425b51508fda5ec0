/*
 * Small decisions of the Matter commissioning.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

final class BooleanLogic {
    private BooleanLogic() {
    }

    static boolean isFlagAndNotBlank(boolean flag, String value) {
        return flag && !TextUtils.isEmpty(value);
    }

    /**
     * A device needs an access-control entry for the gateway when it is not one of the maker's own
     * (which grant it themselves) or when it comes from another fabric (found on the network).
     */
    static boolean needsAccessControl(boolean isThingMatter, boolean isMdns) {
        return !isThingMatter || isMdns;
    }
}
