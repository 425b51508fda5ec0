/*
 * The storage screen of a camera (extra extra_camera_uuid): hosts the cloud playback fragment and
 * answers it as its IStorageListener (device, home, removed state, loading, close, orientation).
 * Touches go to the fragment first (the long-press speed boost); leaving settles a running local
 * recording first.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.R;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;

import unnamed.LoadingManager;

/**
 * Keeps the cloud playback fragment alive across recreation and answers its host callbacks, mostly
 * from the launching intent's extras. onCreate looks the fragment up by tag and adds it with
 * commitNow only when it is absent, so getCloudFragment, touch dispatch and back handling can use
 * it as soon as onCreate returns. Each touch is shown to the fragment before normal dispatch. Back
 * and close both wait for the fragment's RecordCallback before the leave is reported and the
 * activity finishes.
 */
public class CameraStoragePanelActivity extends AppCompatActivity implements IStorageListener {
    public static final String EXTRA_DEV_ID = "extra_camera_uuid";
    /**
     * After a recreation the fragment manager restores the fragment under this tag, so onCreate
     * reuses it instead of adding a second copy.
     */
    private static final String TAG_CLOUD = "cloud";

    private CloudStorageFragment cloudFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_storage_panel_activity);
        cloudFragment = (CloudStorageFragment) getSupportFragmentManager().findFragmentByTag(TAG_CLOUD);
        if (cloudFragment == null) {
            cloudFragment = new CloudStorageFragment();
            // commitNow adds the fragment synchronously, so isAdded is already true for the touch
            // and back handlers.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.storage_container, cloudFragment, TAG_CLOUD)
                    .commitNow();
        }
    }

    public CloudStorageFragment getCloudFragment() {
        return cloudFragment;
    }

    @Override
    public String getDevId() {
        return getIntent().getStringExtra(EXTRA_DEV_ID);
    }

    public boolean isDeviceRemoved() {
        // Only the exact string "1" counts as removed; a missing extra or any other value, such as
        // "true", gives false.
        return "1".equals(getIntent().getStringExtra("isRemoved"));
    }

    public String getHomeId() {
        String homeId = getIntent().getStringExtra("homeId");
        // Without a homeId extra the current home's id is used as text, e.g. current home 42 gives
        // "42".
        return homeId != null ? homeId : String.valueOf(FamilyManagerUtils.getCurrentHomeId());
    }

    @Override
    public int getPanelConfig() {
        // Defaults to 0 when the intent carries no panelConfig extra.
        return getIntent().getIntExtra("panelConfig", 0);
    }

    @Override
    public ICameraStorageCustomListener getCustomListener(boolean cloud) {
        // Neither cloud nor card storage gets a custom business listener from this host.
        return null;
    }

    @Override
    public void showLoading() {
        LoadingManager.getInstance().show(this, null, true);
    }

    @Override
    public void hideLoading() {
        LoadingManager.getInstance().dismiss();
    }

    @Override
    public void onControlPermission(boolean cloud, boolean hasPermission) {
    }

    @Override
    public void onWatchPermission(boolean cloud, boolean hasPermission) {
    }

    @Override
    public void onPlaybackPaused(boolean cloud) {
    }

    @Override
    public void onTimeRangeVisibilityChanged(boolean visible) {
    }

    @Override
    public void onAiDeviceChanged(boolean aiDevice) {
    }

    @Override
    public void onSwitchScreen() {
        // Anything but landscape counts as portrait, so each call flips the orientation: portrait
        // requests landscape and landscape requests portrait.
        boolean portrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClose() {
        // Closing goes through onBackPressed, so a close from the fragment also settles a running
        // recording before the activity finishes.
        onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (cloudFragment != null && cloudFragment.isAdded()) {
            // The fragment sees every event first, and the result of the normal dispatch is what
            // gets returned.
            cloudFragment.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Without an attached fragment the default back behavior runs at once.
        if (cloudFragment == null || !cloudFragment.isAdded()) {
            super.onBackPressed();
            return;
        }
        // Finishing waits for the callback's onStop; until it is called the activity stays open,
        // and reportLeaveCameraPage always runs before finish.
        cloudFragment.startRecording(new RecordCallback() {
            @Override
            public void onStop() {
                cloudFragment.reportLeaveCameraPage();
                finish();
            }
        });
    }
}
