/*
 * Abstract sport-session service handle. Implementations start, pause, stop and end sessions keyed
 * by a sport id, report whether a session is running and give its location, and pass location
 * updates to registered callbacks.
 */
package com.calverex.smart.messagepush.api;

import com.calverex.smart.messagepush.api.bean.SportEndCallback;
import com.calverex.smart.messagepush.api.bean.SportLocationCallback;
import com.calverex.smart.messagepush.api.bean.SportLocationEvent;
import com.calverex.smart.messagepush.api.bean.SportRequest;
import com.calverex.smart.messagepush.api.bean.SportStartCallback;

import unnamed.ServiceHandle;

public abstract class SportManagerService extends ServiceHandle {
    public abstract SportLocationEvent getSportLocation(String sportId);

    public abstract boolean isSportRunning();

    public abstract void startSport(String sportId);

    public abstract void stopSport(String sportId);

    /**
     * Two listener pairs exist, register/unregister and add/remove, and both take a
     * SportLocationCallback; pair each add or register with its matching removal.
     */
    public abstract void registerLocationListener(SportLocationCallback sportLocationCallback);

    public abstract void unregisterLocationListener(SportLocationCallback sportLocationCallback);

    public abstract void startSportTracking(SportRequest sportRequest,  SportStartCallback sportStartCallback);

    public abstract void updateSportInfo(String sportId, String info);

    public abstract void addLocationCallback(SportLocationCallback sportLocationCallback);

    public abstract void removeLocationCallback(SportLocationCallback sportLocationCallback);

    public abstract void pauseSport(String sportId);

    /**
     * Reports its result through a SportEndCallback, whereas stopSport takes only the id.
     */
    public abstract void endSport(String sportId,  SportEndCallback sportEndCallback);
}
