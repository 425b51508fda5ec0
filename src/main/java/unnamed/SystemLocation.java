/*
 * A location source on Android's own location provider, built by SystemLocationServiceImpl for
 * one caller's context and location manager, which it keeps. Nothing in the tree asks this
 * source for a position yet.
 */
package unnamed;

import android.content.Context;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;

public class SystemLocation implements ILocation {
    private final Context context;
    private final ILocationManager locationManager;

    public SystemLocation(Context context, ILocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }
}
