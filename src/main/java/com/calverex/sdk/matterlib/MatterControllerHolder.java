/*
 * Holds the app's one Matter device controller and the state of the pairing that runs on it: the
 * node being commissioned (pending node id), the fabric it joins, and whether the pairing was
 * cancelled. clearPairing starts a new pairing; resetController cancels the running one and
 * drops the controller's listener, so late answers of the device reach no one.
 */
package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipDeviceController;
import com.calverex.sdk.matter.bean.FabricInfo;

public final class MatterControllerHolder {
    private static final MatterControllerHolder INSTANCE = new MatterControllerHolder();

    private final ChipDeviceController controller = new ChipDeviceController();
    private volatile long pendingNodeId;
    private volatile boolean cancelled;
    private volatile FabricInfo fabricInfo;

    private MatterControllerHolder() {
    }

    public static MatterControllerHolder getInstance() {
        return INSTANCE;
    }

    public ChipDeviceController getController() {
        return controller;
    }

    /** The controller that reads commissioned devices; the app has one for both. */
    public ChipDeviceController getMainDeviceController() {
        return controller;
    }

    public void clearPairing() {
        cancelled = false;
        pendingNodeId = 0L;
    }

    public void resetController() {
        cancelled = true;
        controller.setCompletionListener(null);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public long getPendingNodeId() {
        return pendingNodeId;
    }

    public void setPendingNodeId(long nodeId) {
        pendingNodeId = nodeId;
    }

    public void setCurrentNodeId(long nodeId) {
        pendingNodeId = nodeId;
    }

    /** The fabric that devices join; null until the app's fabric is set up. */
    public FabricInfo getFabricInfo() {
        return fabricInfo;
    }

    /** Sets the fabric that devices join (the fabric manager's initFabric). */
    public void setFabricInfo(FabricInfo fabricInfo) {
        this.fabricInfo = fabricInfo;
    }

    public long getFabricId() {
        FabricInfo info = fabricInfo;
        return info == null ? 0L : info.fabricId;
    }
}
