/*
 * Network state checks.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** True when the device has a connected network. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        // A null context, or a missing connectivity service, leaves cm null, so the method returns
        // false rather than throwing.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which also yields
        // false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is only connecting counts as unavailable.
        return info != null && info.isConnected();
    }
}
