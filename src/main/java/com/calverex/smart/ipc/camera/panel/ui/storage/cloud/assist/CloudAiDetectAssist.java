/*
 * The AI detection part of cloud playback for cameras: keeps the device's AI detection config,
 * and shows the AI event strip (when the device is an AI device and detection is allowed) and the
 * event list that the events button opens.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.R;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;

public class CloudAiDetectAssist {
    private final Activity activity;
    private final int panelConfig;
    private final ICameraCloudPresenter presenter;
    private final ViewVisibilityAssistBase.ViewClickListener listener;
    private AIDetectConfigBean config;
    private boolean detectEnabled = true;

    public CloudAiDetectAssist(Activity activity, int panelConfig, ICameraCloudPresenter presenter, ViewVisibilityAssistBase.ViewClickListener listener) {
        this.activity = activity;
        this.panelConfig = panelConfig;
        this.presenter = presenter;
        this.listener = listener;
    }

    public void setDetectEnabled(boolean enabled) {
        this.detectEnabled = enabled;
        refreshAiTag();
    }

    public void updateConfig(AIDetectConfigBean config) {
        this.config = config;
        refreshAiTag();
    }

    public void refreshAiTag() {
        View strip = activity.findViewById(R.id.rl_ipc_cloud_ai_tag);
        if (strip != null) {
            strip.setVisibility(detectEnabled && config != null && config.isAiDevice() ? View.VISIBLE : View.GONE);
        }
    }

    /** The event list is the record list; without AI detection the screen offers the settings. */
    public void showEventList() {
        if (config == null || !config.isAiDevice()) {
            listener.onViewClick(ViewVisibilityAssistBase.ClickType.MOTION_SETTING);
            return;
        }
        View list = activity.findViewById(R.id.rv_time_axis_list);
        if (list != null) {
            list.setVisibility(View.VISIBLE);
        }
    }
}
