/*
 * The smart image quality trial banner of the camera players: bound to a device and scene, it
 * shows the trial seconds left while the feature is unpaid and a trial runs, hides with the
 * player's toolbar, and hands the device id to its activate listener on a tap.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;

import unnamed.SmartImageQualityScene;

public class VideoTrialBannerView extends AppCompatTextView {

    public interface OnActivateClickListener {
        void onActivate(String devId);
    }

    private String devId;
    private boolean inTrial;

    public VideoTrialBannerView(Context context) {
        this(context, null);
    }

    public VideoTrialBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void bindTrialCache(String devId, SmartImageQualityScene scene) {
        this.devId = devId;
        SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(devId, scene);
        int left = store.getTrialRemainingSec();
        inTrial = !store.isPurchased() && store.hasTrialRecord() && left > 0;
        setText(inTrial ? String.valueOf(left) : "");
    }

    public void syncWithToolbar(boolean toolbarVisible) {
        setVisibility(inTrial && toolbarVisible ? VISIBLE : GONE);
    }

    public void setOnActivateClickListener(OnActivateClickListener listener) {
        setOnClickListener(listener == null ? null : (View v) -> listener.onActivate(devId));
    }
}
