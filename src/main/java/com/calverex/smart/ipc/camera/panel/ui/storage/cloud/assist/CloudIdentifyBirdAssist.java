/*
 * The bird identification entry of cloud playback: asks the cloud whether the device may identify
 * birds and shows the entry (in portrait) when it may. The switch state of the AI detection it
 * belongs to goes back to the screen.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.R;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;

/**
 * The entry stays hidden until a capability answer arrives, and hidden again whenever the screen
 * is not in portrait.
 */
public class CloudIdentifyBirdAssist {
    public interface OnBirdIdentityListener {
        void setAISwitchState(int state);
    }

    private final View entry;
    private final ICameraCloudPresenter presenter;
    private final String devId;
    private final OnBirdIdentityListener listener;
    private PanelBusiness business;
    /**
     * False until queryData gets a positive answer; a failure or an answer other than TRUE keeps
     * it false.
     */
    private boolean capable;
    /**
     * Starts true, so a capable answer shows the entry before setPortrait has ever been called.
     */
    private boolean portrait = true;

    public CloudIdentifyBirdAssist(Activity activity, View root, ICameraCloudPresenter presenter, String devId, OnBirdIdentityListener listener) {
        this.entry = root.findViewById(R.id.cloud_bird_entry);
        this.presenter = presenter;
        this.devId = devId;
        this.listener = listener;
    }

    public void queryData() {
        // Each call makes a new PanelBusiness, and release destroys only the latest one.
        business = new PanelBusiness();
        business.getBirdIdentityCapacity(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                capable = false;
                refresh();
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // A null result counts as not capable, since only Boolean.TRUE matches.
                capable = Boolean.TRUE.equals(result);
                refresh();
                if (capable) {
                    // The switch state is reported only for a capable device; a failure or a
                    // negative answer reports nothing to the listener.
                    listener.setAISwitchState(1);
                }
            }
        });
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
        refresh();
    }

    private void refresh() {
        if (entry != null) {
            // Both conditions must hold: capable false or landscape both give GONE.
            entry.setVisibility(capable && portrait ? View.VISIBLE : View.GONE);
        }
    }

    public void release() {
        if (business != null) {
            business.onDestroy();
        }
    }
}
