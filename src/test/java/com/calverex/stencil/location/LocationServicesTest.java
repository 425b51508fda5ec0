/*
 * Looks up each of two location services in ServiceLocator by class name. Each is called twice
 * with the application and an empty ILocationManager. Every call must return a new source of that
 * service's own location type, so neither service hands back a shared instance.
 */
package com.calverex.stencil.location;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AmapLocation;
import unnamed.ServiceLocator;
import unnamed.SystemLocation;

@RunWith(RobolectricTestRunner.class)
public class LocationServicesTest {

    @Test
    public void eachRegisteredLocationServiceBuildsANewSourcePerCall() {
        Application app = RuntimeEnvironment.getApplication();
        // An anonymous class with no body compiles only because ILocationManager declares nothing
        // abstract.
        ILocationManager manager = new ILocationManager() { };
        // The locator key is the service class's fully qualified name.
        AmapLocationService amap = (AmapLocationService) ServiceLocator.getService(AmapLocationService.class.getName());
        SystemLocationService system = (SystemLocationService) ServiceLocator.getService(SystemLocationService.class.getName());

        ILocation a1 = amap.createLocation(app, manager);
        ILocation a2 = amap.createLocation(app, manager);
        ILocation s1 = system.createLocation(app, manager);
        ILocation s2 = system.createLocation(app, manager);
        assertTrue(a1 instanceof AmapLocation && a2 instanceof AmapLocation);
        assertTrue(s1 instanceof SystemLocation && s2 instanceof SystemLocation);
        // Two calls on the same service must yield distinct objects.
        assertNotSame(a1, a2);
        assertNotSame(s1, s2);
    }
}
