/*
 * The service that builds location sources on the AMap location SDK (used in mainland China). Its implementation
 * (AmapLocationServiceImpl) is registered from SmartApplication; callers look it up through
 * ServiceLocator and get a new ILocation for their context and location manager on each call.
 */
package com.calverex.stencil.location;

import android.content.Context;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;

import unnamed.ServiceHandle;

public abstract class AmapLocationService extends ServiceHandle {

    public abstract ILocation createLocation(Context context, ILocationManager locationManager);
}
