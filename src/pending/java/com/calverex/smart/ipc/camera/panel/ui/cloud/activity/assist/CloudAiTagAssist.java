/*
 * Drives the AI tag strip on the cloud playback screen: a horizontal list of AI detection events
 * plus a config button, both inside one layout whose visibility this code controls. The
 * constructor looks up the three views in the activity and immediately builds the list and click
 * handlers, so the activity's content view must already be set when it is created. Taps on a tag
 * row go to the presenter's aiTagItemClick with the row's bean, while the config button only
 * reports ACTION_AI_DETECT_CONFIG to the listener. After construction, bindConfig decides whether
 * the strip is shown and what it lists, and refresh redraws the current rows.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.CameraCloudActivity;
import com.calverex.smart.ipc.camera.panel.ui.cloud.adapter.CloudAITagListAdapter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;

import unnamed.ResIds2;
import unnamed.Tracer;

public class CloudAiTagAssist {

    /**
     * Serves as the source for view lookups and as the Context given to the layout manager and the
     * adapter.
     */
    private CameraCloudActivity activity;

    /**
     * Receives the config button action; it is called without a null check when the button is
     * tapped, which is why the constructor parameter is marked NonNull.
     */
    private CloudViewVisibilityAssist.ViewClickListener listener;

    private RecyclerView recyclerView;

    private ImageView configButton;

    private RelativeLayout aiTagLayout;

    /**
     * Created exactly once in setupViews, which the constructor always runs, so refresh and
     * bindConfig can use it without a null check on any constructed instance.
     */
    private CloudAITagListAdapter adapter;

    /**
     * Target for tag row taps; it is read at click time, not captured when the adapter is built.
     */
    private ICameraCloudPresenter presenter;

    /**
     * findViewById returns null when an id is not in the activity's current layout, and setupViews
     * then dereferences recyclerView and configButton, so a missing view fails here with a
     * NullPointerException rather than later.
     */
    public CloudAiTagAssist(CameraCloudActivity activity,
                            ICameraCloudPresenter presenter,
                            @NonNull
                            CloudViewVisibilityAssist.ViewClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.presenter = presenter;
        this.recyclerView = activity.findViewById(ResIds2.rv_ipc_cloud_ai_tag);
        this.configButton = activity.findViewById(ResIds2.iv_ipc_cloud_ai_tag_config);
        this.aiTagLayout = activity.findViewById(ResIds2.rl_ipc_cloud_ai_tag);
        // Must come after the three lookups above, because it configures the looked-up views.
        setupViews();
    }

    // Accessors used by the inner listeners.
    static ICameraCloudPresenter presenterOf(CloudAiTagAssist assist) {
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        return assist.presenter;
    }

    /**
     * Returns the assist's listener field as it is when called; used only by the config button
     * handler, always with CloudAiTagAssist.this.
     */
    static CloudViewVisibilityAssist.ViewClickListener listenerOf(CloudAiTagAssist assist) {
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        return assist.listener;
    }

    /**
     * Runs once from the constructor; a second call would build a new adapter and replace both
     * click handlers, leaving any data held by the old adapter behind.
     */
    private void setupViews() {
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();
        Tracer.traceInt(0);
        Tracer.trace();

        // Horizontal and not reversed, so tags lay out left to right in a single row that scrolls
        // sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Each tapped row's AIDetectEventBean is forwarded unchanged to the presenter; the strip
        // keeps no selection state of its own.
        adapter = new CloudAITagListAdapter(activity, new CloudAITagListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AIDetectEventBean bean) {
                // The bean is passed through without a null check, so whatever the adapter hands
                // over, including null, reaches aiTagItemClick.
                presenterOf(CloudAiTagAssist.this).aiTagItemClick(bean);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
            }
        });
        // The layout manager is set first so the list can measure and place rows as soon as the
        // adapter supplies them.
        recyclerView.setAdapter(adapter);

        // The button does not open anything itself; it only reports a fixed action type, leaving
        // the response to the listener's owner.
        configButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                // The only effect of the tap: the listener gets ACTION_AI_DETECT_CONFIG and the
                // assist takes no further action.
                listenerOf(CloudAiTagAssist.this).onViewClick(CloudViewVisibilityAssist.ActionType.ACTION_AI_DETECT_CONFIG);
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.traceInt(0);
                Tracer.trace();
            }
        });
    }


    /**
     * Rebinds every row from the adapter's existing data without replacing it; useful when items
     * already handed over through bindConfig change in place. Before any bindConfig call the
     * adapter holds whatever it starts with.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the strip only for AI devices. Traced cases: null config leaves the layout GONE and
     * returns; a config whose isAiDevice is false also leaves it GONE but does not touch the
     * adapter, so rows from an earlier call stay loaded though hidden; isAiDevice true makes it
     * VISIBLE and loads getHasEventAIItemList.
     */
    public void bindConfig(AIDetectConfigBean config) {
        // Hiding first makes every call start from the hidden state, so only the AI device branch
        // can make the strip visible.
        aiTagLayout.setVisibility(View.GONE);
        if (config == null) {
            return;
        }
        // A non-AI device falls through with the strip hidden and the adapter's data unchanged.
        if (config.isAiDevice()) {
            aiTagLayout.setVisibility(View.VISIBLE);
            // The list is handed over only on this branch, after the layout is made visible.
            adapter.setData(config.getHasEventAIItemList());
        }
    }
}
