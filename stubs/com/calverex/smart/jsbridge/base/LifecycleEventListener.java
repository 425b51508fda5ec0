/*
 * Stand-in for the JS bridge's host lifecycle listener.
 */
package com.calverex.smart.jsbridge.base;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostStop();

    void onHostDestroy();
}
