/*
 * Binds three views from a root view, then asks the presenter's custom listener for cloud info and
 * shows a tip that hides itself after a delay when that info says to show it. The stored info
 * later supplies the url that openMiniApp puts in a bundle for a route. Detect config goes to a
 * CloudAiTagPanel built in the constructor, and applying it also reveals the container and
 * hides the bottom view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.custom.CloudAiTagPanel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectConfigBean;

/**
 * Shows the custom cloud storage tip and the detect config views.
 */
public class CloudCustomAssist {

    private final CloudAiTagPanel assist;
    private final View rootView;
    private Activity activity;
    private TextView descText;
    private FrameLayout container;
    private View bottomView;
    private ICameraStorageCustomListener.CloudInfo cloudInfo;
    private ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> presenter;

    /**
     * Views are looked up once here, so rootView must already contain them when this object is
     * built; the presenter and listener are handed to CloudAiTagPanel unchanged.
     */
    public CloudCustomAssist(Activity activity, View rootView, int dp, ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> presenter, @NonNull ViewVisibilityAssistBase.ViewClickListener listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.presenter = presenter;
        assist = new CloudAiTagPanel(activity, dp, presenter, listener);
        initViews();
    }

    private void initViews() {
        descText = findView(ResIds2.descText);
        container = findView(ResIds2.container);
        bottomView = findView(ResIds2.bottomView);
    }

    /**
     * The cast is unchecked, so the assignment target decides T; a view of another type fails with
     * ClassCastException there, and an id not in rootView yields null.
     */
    private <T> T findView(int res) {
        return (T) rootView.findViewById(res);
    }

    /**
     * Nothing happens when show is false; the url is kept as the text view's tag alongside the
     * description.
     */
    private void showCloudInfo(ICameraStorageCustomListener.CloudInfo cloudInfo) {
        if (cloudInfo.show) {
            descText.setText(cloudInfo.description);
            descText.setTag(cloudInfo.url);
            descText.setVisibility(View.VISIBLE);
            descText.bringToFront();
            // Hide the tip again after the configured duration
            descText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    descText.setVisibility(View.GONE);
                }
            }, cloudInfo.durationMs);
        }
    }

    /**
     * Raises the tip above siblings brought to front later, but only while it is still visible.
     */
    public void bringTipToFront() {
        if (descText.getVisibility() == View.VISIBLE) {
            descText.bringToFront();
        }
    }

    /**
     * Returns silently until a query has succeeded with non-null info.
     */
    public void openMiniApp(Context context) {
        if (cloudInfo == null) {
            return;
        }
        String url = cloudInfo.url;
        Bundle b = new Bundle();
        b.putString("url", url);
        Router2.open(new RouteBuilder(context, "miniApp").withExtras(b));
    }

    public void fetchCloudInfo() {
        presenter.getCloudCustomListener().queryCloudInfo(new ICameraStorageCustomListener.QueryCloudInfoCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Logger3.e("[STORAGE][CLOUD]CloudCustomAssist", "onFailure, errorCode: " + errorCode + ",errorMsg: " + errorMsg);
            }

            @Override
            public void onSuccess(ICameraStorageCustomListener.CloudInfo cloudInfo) {
                // Assigned even when null, which clears earlier info and turns openMiniApp into a
                // no-op.
                CloudCustomAssist.this.cloudInfo = cloudInfo;
                Logger3.e("[STORAGE][CLOUD]CloudCustomAssist", "onSuccess, info: " + cloudInfo);
                if (cloudInfo != null) {
                    showCloudInfo(cloudInfo);
                }
            }
        });
    }

    public void startAssist() {
        assist.refresh();
    }

    public void stopAssist() {
        assist.release();
    }

    public void applyDetectConfig(DetectConfigBean bean) {
        assist.setDetectConfig(bean);
        container.setVisibility(View.VISIBLE);
        // bottomView is null-checked because the layout may not hold it; container is used without
        // a check.
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
    }

    /** The door lock's event list is its detect tag panel. */
    public void showEventList() {
        container.setVisibility(View.VISIBLE);
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
    }
}
