/*
 * Supplies a new, unconfigured WifiNetworkSpecifier builder on every call.
 */
package unnamed;

import android.net.wifi.WifiNetworkSpecifier;

public final class WifiSpecifierFactory {
    public static WifiNetworkSpecifier.Builder createSpecifierBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }
}
