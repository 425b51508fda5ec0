/*
 * The login plug-in's service, looked up by class name from ServiceLocator; when no login plug-in
 * is registered the lookup gives null and callers treat the user as not logged in.
 */
package com.calverex.smart.login.plug.api;

import unnamed.ServiceHandle;

public abstract class AbsLoginPlugService extends ServiceHandle implements IPlugLoginApi {
}
