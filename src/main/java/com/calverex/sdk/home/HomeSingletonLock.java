/*
 * The lock under which the home SDK's singletons are first built.
 */
package com.calverex.sdk.home;

public final class HomeSingletonLock {
    private HomeSingletonLock() {
    }
}
