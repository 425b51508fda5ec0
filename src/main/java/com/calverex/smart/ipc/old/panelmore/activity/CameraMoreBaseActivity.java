/*
 * Base of the older camera "more" settings screens: the settings list with the screen's title, for
 * the camera whose id the intent carries in "extra_camera_uuid" (cameraUuid, set in onCreate).
 */
package com.calverex.smart.ipc.old.panelmore.activity;

import android.os.Bundle;

import com.calverex.smart.camera.base.activity.SettingsListScreenActivity;

public abstract class CameraMoreBaseActivity extends SettingsListScreenActivity {
    protected String cameraUuid;

    abstract String getActivityTitle();

    @Override
    protected String listTitle() {
        return getActivityTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        cameraUuid = getIntent().getStringExtra("extra_camera_uuid");
        super.onCreate(savedInstanceState);
    }
}
