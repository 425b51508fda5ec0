/*
 * The camera panel screen that the "camera_panel" route opens. The tree holds neither the panel
 * nor its player, so this screen shows the camera named by the "extra_camera_uuid" extra (its
 * name from the home data, or the id) and plays nothing.
 */
package com.calverex.smart.camera.whitepanel.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.R;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

public class ThingCameraPanelActivity extends AppCompatActivity {
    public static final String EXTRA_DEV_ID = "extra_camera_uuid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_panel_activity);
        String devId = getIntent().getStringExtra(EXTRA_DEV_ID);
        DeviceBean device = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        TextView title = findViewById(R.id.camera_panel_title);
        title.setText(device != null && device.getName() != null ? device.getName()
                : devId != null ? devId : getString(R.string.cam_panel_title));
    }
}
