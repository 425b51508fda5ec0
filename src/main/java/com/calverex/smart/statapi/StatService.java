/*
 * The analytics service: events reported by id, with or without parameters. A2 takes values of
 * any type, z2 string values.
 */
package com.calverex.smart.statapi;

import java.util.Map;

import unnamed.ServiceHandle;

public abstract class StatService extends ServiceHandle {

    public abstract void A2(String eventId, Map<String, Object> params);

    public abstract void z2(String eventId, Map<String, String> params);

    public abstract void event(String eventId, Map<String, String> params);

    public abstract void reportEvent(String eventId);

    public abstract void reportEventWithParams(String eventId, Map<String, Object> params);
}
