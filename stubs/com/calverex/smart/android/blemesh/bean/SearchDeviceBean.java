/*
 * Stand-in for the BLE mesh SDK's bean of a device found by a mesh search. No code in the tree
 * reads its fields yet.
 */
package com.calverex.smart.android.blemesh.bean;

public class SearchDeviceBean {
}
