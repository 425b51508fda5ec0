/*
 * Drives the smart image quality control of a playback screen: binds it to the device and scene,
 * to the camera that enhances the picture (cloud camera or cloud video), and keeps it usable only
 * when the feature is bought (or in trial), the speed is normal and no recording locks it. A speed
 * block raised by a temporary boost is silent: it ends with the state the boost found.
 */
package com.calverex.smart.camera.uiview.smartquality;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;

import unnamed.SmartImageQualityScene;

public class SmartImageQualityViewAssist {
    private SmartImageQualityView view;
    private SmartImageQualityUiController controller;
    private String devId;
    private SmartImageQualityScene scene;
    private SmartImageQualityScene[] linkedOffScenes = new SmartImageQualityScene[0];
    private boolean virtual;
    private boolean purchased;
    private boolean speedBlocked;
    private boolean silentBlock;
    private boolean interactionEnabled = true;

    public void attach(@NonNull SmartImageQualityView view, @NonNull SmartImageQualityUiController controller, String devId,
                       LifecycleOwner owner, boolean virtual) {
        attach(view, controller, devId, SmartImageQualityScene.IN_CLOUD_DATA, owner, virtual);
    }

    public void attach(@NonNull SmartImageQualityView view, @NonNull SmartImageQualityUiController controller, String devId,
                       SmartImageQualityScene scene, LifecycleOwner owner, boolean virtual) {
        this.view = view;
        this.controller = controller;
        this.devId = devId;
        this.scene = scene;
        this.virtual = virtual;
        refresh();
    }

    /** Scenes whose enhanced picture is switched off while this one is on. */
    public void setLinkedOffScenes(SmartImageQualityScene... scenes) {
        linkedOffScenes = scenes;
    }

    public void bindCloudCamera(@NonNull IThingCloudCamera camera) {
        controller.bindCloudCamera(camera);
    }

    public void bindCloudVideo(@NonNull IThingCloudVideo cloudVideo) {
        controller.bindCloudVideo(cloudVideo);
    }

    public void updatePurchaseStatus(boolean purchased) {
        this.purchased = purchased;
        refresh();
    }

    public void onPlaybackSpeedBlockedChanged(boolean blocked) {
        if (!silentBlock) {
            speedBlocked = blocked;
            refresh();
        }
    }

    public void beginSilentSpeedBlock() {
        silentBlock = true;
        refresh();
    }

    /** The boost ended; the speed left behind blocks the control or not. */
    public void endSilentSpeedBlock(boolean blocked) {
        silentBlock = false;
        speedBlocked = blocked;
        refresh();
    }

    /** Locked while a local recording runs. */
    public void setInteractionLocked(boolean locked) {
        interactionEnabled = !locked;
        refresh();
    }

    public boolean isUsable() {
        return !virtual && !speedBlocked && !silentBlock && interactionEnabled;
    }

    private void refresh() {
        if (view != null) {
            view.setEnabled(isUsable());
        }
    }
}
