/*
 * Reads a panel launch Bundle: the device id ("devId"), the group id ("groupId", -1 when the
 * launch is for no group), the product id ("productId") and the panel UI record ("uiInfo").
 */
package unnamed;

import android.os.Bundle;

import com.calverex.smart.sdk.bean.UiInfo;

public final class LaunchOptionUtils {
    private LaunchOptionUtils() {
    }

    public static String getDevId(Bundle launch) {
        return launch.getString("devId");
    }

    public static long getGroupId(Bundle launch) {
        return launch.getLong("groupId", -1L);
    }

    public static String getProductId(Bundle launch) {
        return launch.getString("productId");
    }

    public static UiInfo getUiInfo(Bundle launch) {
        Object info = launch.getSerializable("uiInfo");
        return info instanceof UiInfo ? (UiInfo) info : null;
    }
}
