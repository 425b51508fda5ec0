/*
 * Declares a ServiceHandle subclass with a single abstract boolean query that implementations
 * answer.
 */
package com.calverex.smart.outdoor.map.ui.outdoor.api;

import unnamed.ServiceHandle;

public abstract class MapOutdoorService extends ServiceHandle {

    public abstract boolean isOutdoorEnabled();

}
