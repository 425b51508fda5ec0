/*
 * Shows AI detection event tags in a vertical list placed inside the view that an AITagManager
 * owns, with a config container below that starts hidden. Tapping an item passes the tap straight
 * to the presenter. The manager's confirm action sends the adapter's selected items to the
 * presenter as a tag filter, and its cancel action clears that selection. The adapter is only
 * created in initViews, so the manager's callbacks rely on the constructor having finished. Data
 * arrives through setDetectConfig, refresh redraws the list, and release hands cleanup to the
 * manager.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.custom;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.AITagManager;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectConfigBean;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectEventBean;

import java.util.HashMap;

import unnamed.ResIds2;
import unnamed.TagListItemDecoration;

/**
 * Panel listing the AI detection tags of the cloud storage view.
 */
public class CloudAiTagPanel {
    private Activity activity;
    private ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> presenter;

    private CloudTagListAdapterForCustom adapter;
    private FrameLayout configContainer;
    private RecyclerView recyclerView;
    private ViewVisibilityAssistBase.ViewClickListener clickListener;
    private AITagManager tagManager;


    public CloudAiTagPanel(Activity ctx, int cls,
                           ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> presenter,
                           @NonNull ViewVisibilityAssistBase.ViewClickListener clickListener) {
        this.activity = ctx;
        this.presenter = presenter;
        this.clickListener = clickListener;

        // The cls argument is used only here, passed unchanged to the tag manager.
        tagManager = new AITagManager(ctx, cls);
        tagManager.setOnAiEventOperateListener(new AITagManager.OnAiEventOperateListener() {
            @Override
            public void onConfirm() {
                // The adapter field is read when the callback runs, not when the listener is
                // registered, so the adapter created later in initViews is the one used.
                presenter.detectTagFilter(adapter.getSelectedItems());
            }

            @Override
            public void cancel() {
                adapter.refreshSelection();
            }
        });

        // Initialize views
        recyclerView = tagManager.getView().findViewById(ResIds2.rv_time_axis_list);
        recyclerView.addItemDecoration(new TagListItemDecoration(activity));
        configContainer = tagManager.getView().findViewById(ResIds2.fl_ai_detect_config);
        // Nothing in this class makes the container visible again.
        configContainer.setVisibility(View.GONE);
        initViews();
    }

    private void initViews() {
        // Setup RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CloudTagListAdapterForCustom(activity, new CloudTagListAdapterForCustom.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isSelected, DetectEventBean whichTag, HashMap<DetectEventBean, Boolean> res) {
                // The flag, the tapped tag and the selection map are forwarded exactly as the
                // adapter supplies them.
                presenter.detectTagItemClick(isSelected, whichTag, res);
            }
        });
        recyclerView.setAdapter(adapter);

        // Setup click listener
        configContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Config clicks are not handled here; the caller's listener decides what
                // ACTION_AI_DETECT_CONFIG does.
                clickListener.onViewClick(ViewVisibilityAssistBase.ClickType.AI_DETECT_CONFIG);
            }
        });
    }

    public void release() {
        // Only the tag manager is released; the adapter and list keep their references.
        tagManager.release();
    }

    public void refresh() {
        // Rebinds every row from the adapter's current data without loading anything new.
        adapter.notifyDataSetChanged();
    }


    /**
     * Update the tag list from the AI detect configuration
     */
    public void setDetectConfig(DetectConfigBean config) {
        // A null config leaves the list as it was instead of clearing it.
        if (config == null) {
            return;
        }

        // The adapter is given only the config's event item list; no other part of the config is
        // used.
        adapter.setItems(config.getHasEventItemList());
    }


}
