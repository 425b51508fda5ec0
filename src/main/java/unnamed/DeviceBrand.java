/*
 * The phone's brand in lower case (Build.BRAND), "" when the system gives none.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public final class DeviceBrand {
    private DeviceBrand() {
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
    }
}
