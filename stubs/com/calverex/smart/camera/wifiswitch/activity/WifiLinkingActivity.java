/*
 * Stand-in for the screen that links a camera to a Wi-Fi network (the camera, a device, is not
 * rebuilt here). It shows which network the camera given by "extra_camera_uuid" is being connected
 * to ("name"), and links nothing.
 */
package com.calverex.smart.camera.wifiswitch.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calverex.smart.R;

import unnamed.BaseActivity;

public class WifiLinkingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getString(R.string.cam_wifi_linking, String.valueOf(getIntent().getStringExtra("name"))));
        setContentView(text);
    }
}
