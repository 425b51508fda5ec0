/*
 * Stand-in for the Bluetooth mesh SDK's handle on a mesh network: the activation page only drops
 * its device listener when it leaves.
 */
package com.calverex.smart.android.blemesh.api;

public interface IThingBlueMeshDevice {
    void unRegisterMeshDevListener();
}
