/*
 * Stand-in for the device SDK's router-config listener: the gateway's reply (success and its text)
 * and its coming online.
 */
package com.calverex.smart.interior.hardware;

public interface IThingRouterConfigListener {
    void onDevResponse(boolean success, String result);

    void onDevOnline(boolean online);
}
