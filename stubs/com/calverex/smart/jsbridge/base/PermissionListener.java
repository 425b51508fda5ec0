/*
 * Stand-in for the JS bridge's permission result listener: true when the result was handled.
 */
package com.calverex.smart.jsbridge.base;

public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
