/*
 * Stand-in for the device SDK's description of the app's own Matter fabric.
 */
package com.calverex.smart.sdk.bean;

public class OpenFabricInfo {
    public long fabricId;
}
