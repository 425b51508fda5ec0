/*
 * A location source on the AMap location SDK, built by AmapLocationServiceImpl for one caller's
 * context and location manager, which it keeps. The AMap SDK itself isn't in the build; nothing
 * in the tree asks this source for a position yet.
 */
package unnamed;

import android.content.Context;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;

public class AmapLocation implements ILocation {
    private final Context context;
    private final ILocationManager locationManager;

    public AmapLocation(Context context, ILocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }
}
