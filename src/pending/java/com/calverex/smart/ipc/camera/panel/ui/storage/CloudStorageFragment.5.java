/*
 * Sets up and drives a camera's cloud-recording storage panel. initPresenter reads device, home,
 * rotation and start-time settings from the hosting panel activity or from the intent extras. It
 * then picks a presenter and a model (a door-lock model when one is provided) and attaches this
 * fragment as the view. applyOrientation pushes the portrait flag into every assist and defers a
 * storage-state refresh to the next message. The loading overlay is found lazily and its frame
 * animation is started or reset along with its visibility. presenter must be set before
 * applyOrientation or openBacktraceMiniApp run, because both call it without a null check.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudCalenderAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudAiDetectAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudControlAssist;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.storage.AbsStorageCustomPanelMicroService;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import unnamed.BundleValueReader;
import unnamed.CloudController;
import unnamed.CloudTimeRangeAssist;
import unnamed.DefaultCustomListener;
import unnamed.ImageAnimator;
import unnamed.Logger3;
import unnamed.ResIds2;
import unnamed.Router2;
import unnamed.ServiceManager;

@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView, ViewVisibilityAssistBase.ViewClickListener,
        CloudRecyclerViewAssist.CloudRecyclerViewAssistListener, CloudIdentifyBirdAssist.OnBirdIdentityListener,
        SmartImageQualityTTTCacheNotifier.Listener{
    CloudControlAssist visibilityAssist;
    private CloudTimeRangeAssist aovAssist;
    private CloudController cloudAssist2;
    private CloudCalenderAssist calendarAssist;
    private CloudRecyclerViewAssist recyclerViewAssist;
    private CloudAiDetectAssist aiAssist;

    String deviceId;
    protected ICameraCloudPresenter presenter;
    private View loadingView;
    private ImageView animationImage;
    private ImageAnimator animator;
    /**
     * 是否是已经被删除的设备
     */
    private boolean deviceRemoved = false;
    /**
     * 家庭id
     */
    private String cloudText = "";
    /**
     * 是否默认展示tab选项
     */
    private boolean defaultShowTabs;
    /**
     * 是否展示画质选项
     */
    private boolean autoResume = true;
    /**
     * 画面旋转角度
     */
    private int selectedIndex2 = 0;
    /**
     * Passed to ImageAnimator.applyScreenMode each time the view returns to portrait.
     */
    private int screenMode = ScreenMode.SHORT.getCode();
    /**
     * Holds whether the last applied configuration was portrait; it starts true and is rewritten
     * by applyOrientation.
     */
    private boolean autoPlay = true;
    private CloudDialogAssist dialogAssist;

    private CloudIdentifyBirdAssist birdIdentifyAssist;

    private SmartImageQualityViewAssist imageQualityAssist;

    private ICameraStorageCustomListener customListener;

    /**
     * restoreSpeed runs on every call, but the other assists are updated only when aovAssist
     * exists, so they are treated as created together with it.
     */
    private void applyOrientation(Configuration newConfig){
        restoreSpeed();
        if (aovAssist == null){
            return;
        }
        autoPlay = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        aovAssist.updateOrientation(true,newConfig.orientation);
        aovAssist.setPortrait(autoPlay);
        recyclerViewAssist.setPortrait(autoPlay);
        visibilityAssist.updatePlayState(presenter.getPlayState(),autoPlay);
        cloudAssist2.refreshLayout();
        birdIdentifyAssist.setPortrait(autoPlay);
        // getView is null once the view is destroyed, so the portrait-only view is shown or hidden
        // only while a view exists.
        View bird = getView() != null ? getView().findViewById(ResIds2.portraitOnlyView) : null;
        if (bird != null){
            bird.setVisibility(autoPlay ? View.VISIBLE : View.GONE);
        }
        if (autoPlay){
            ImageAnimator.applyScreenMode(animationImage,screenMode);
        }else if (animator != null){
            animator.setVisible(false);
        }
        // The final local captures this configuration's value, so the posted task uses it even if
        // another change rewrites the field before the task runs.
        final boolean autoPlay = this.autoPlay;
        View root = getView();
        if (root != null){
            // Posting defers the refresh until after the queued layout work for the new
            // orientation.
            root.post(() -> refreshStorageState(autoPlay));
        }
    }

    /**
     * Returns null when the host is another activity; initPresenter then falls back to the intent
     * extras.
     */
    private CameraStoragePanelActivity getPanelActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof CameraStoragePanelActivity) {
            return (CameraStoragePanelActivity) getActivity();
        }
        return null;
    }

    /**
     * Opens the backtrace mini-app page through Router2 with device, home, a playback time in
     * seconds and a per-call id as query parameters.
     */
    private void openBacktraceMiniApp() {
        final String miniAppPage = "godzilla://MINI_APP_ID/pages/backtrace/index";

        long homeId = FamilyManagerUtils.getCurrentHomeId();
        long imeStampS = presenter.getCurrentPlayTimestamp();
        // 没有播放时间时，取当天开始时间或当前时间
        if (imeStampS <= 0) {
            CloudDayBean dayBean = presenter.getCurrentCloudBean();
            if (dayBean != null) {
                imeStampS = dayBean.getCurrentStartDayTime();
            } else {
                // The wall clock is divided by 1000 to match the seconds unit of the presenter's
                // timestamp and the day start.
                imeStampS = System.currentTimeMillis() / 1000;
            }
        }
        // Current milliseconds as text, so two opens in different milliseconds carry different
        // ids.
        String specificId = String.valueOf(System.currentTimeMillis());

        // For homeId 42 and a timestamp of 1000, the query reads
        // ?devId=<deviceId>&homeId=42&dateTimestamp=1000&specificId=<millis>.
        String url = miniAppPage + "?devId=" + deviceId
                + "&homeId=" + homeId
                + "&dateTimestamp=" + imeStampS
                + "&specificId=" + specificId;

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Router2.open(Router2.buildUrl(getActivity(), "miniApp", bundle));
    }

    /**
     * True for exactly the codes 1, 10003 and 10004, and false for any other value.
     */
    private boolean isCloudErrorCode(int errorCode) {
        return errorCode == 1 || errorCode == 10003 || errorCode == 10004;
    }

    private void  setImageQualityLocked (boolean locked){
        // Does nothing until imageQualityAssist has been created.
        if (imageQualityAssist != null) {
            imageQualityAssist.setInteractionLocked(!locked);
        }
    }

    private void setLoadingVisible(boolean isVisible){
        // init loadingView
        if (loadingView == null) {
            View root = getView();
            if(root == null) {
                return;
            }
            loadingView = root.findViewById(ResIds2.loadingLayout);
        }
        // Still null when the layout has no loading layout id, in which case the call does
        // nothing.
        if(loadingView == null) {
            return;
        }
        ImageView loadingImage = loadingView.findViewById(ResIds2.loadingImage);
        // The cast assumes the image's drawable is an AnimationDrawable; any other drawable type
        // throws here.
        AnimationDrawable animationDrawable = loadingImage != null ? (AnimationDrawable) loadingImage.getDrawable() : null;
        if(isVisible) {
            loadingView.setVisibility(View.VISIBLE);
            if (animationDrawable != null && loadingImage != null) {
                // The start is posted to the image's queue so that it runs after the visibility
                // change has been processed.
                loadingImage.post(() -> playAnimation(animationDrawable));
            }
        }else{
            // finish loadingView play
            if(animationDrawable != null) {
                animationDrawable.stop();
                // Rewinding to frame 0 makes the next show start from the first frame, not where
                // it stopped.
                animationDrawable.selectDrawable(0);
            }
            loadingView.setVisibility(View.GONE);
        }
    }

    private void initPresenter() {
        CameraStoragePanelActivity panelActivity = getPanelActivity();
        // Values from the panel activity win; the extras below replace them only when
        // panelActivity is null.
        if (panelActivity != null){
            deviceRemoved = panelActivity.isDeviceRemoved();
            cloudText = panelActivity.getHomeId();
        }

        String bizType = "camera";
        int timeRangeBeanStartTime = -1;
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            // An absent extra makes bizType null, which fails both doorLock checks, so the default
            // presenter and model are used.
            bizType = getActivity().getIntent().getStringExtra("bizType");
            Bundle extras = getActivity().getIntent().getExtras();
            defaultShowTabs = BundleValueReader.getBooleanOrDefault(extras,"defaultShowTabs",false);
            autoResume = BundleValueReader.getBooleanOrDefault(extras,"showImageQuality",true);
            if (panelActivity == null) {
                deviceRemoved = TextUtils.equals(extras.getString("isRemoved"), "1");
                cloudText = extras.getString("homeId", "");
            }


            // The "time" extra takes precedence over "extra_position"; both default to -1.
            if (getActivity().getIntent().hasExtra("time")) {
                timeRangeBeanStartTime = BundleValueReader.getIntOrDefault(extras,"time",-1);
            } else {
                timeRangeBeanStartTime = BundleValueReader.getIntOrDefault(extras,"extra_position",-1);
            }
            // The rotation, default 0, is later passed to getModelV2 when the default model is
            // built.
            selectedIndex2 = extras.getInt("rotation", 0);
            Logger3.e("[STORAGE][CLOUD]CloudStorageFragment","initPresenter,defaultShowTabs=" +defaultShowTabs
                    + ",timeRangeBeanStartTime=" +timeRangeBeanStartTime
                    + ",bizType=" + bizType
                    + ",isRemovedDevice=" + deviceRemoved
                    + ",homeId=" + cloudText
            );
        }
        if (timeRangeBeanStartTime == 0) {
            // 0 按未设置处理
            timeRangeBeanStartTime = -1;
        }
        if ("doorLock".equalsIgnoreCase(bizType)) {
            // 门锁场景
            this.presenter = (ICameraCloudPresenter) createCloudService().getPresenterForCustom(getActivity(), deviceId).getResult();
        } else {
            this.presenter = (ICameraCloudPresenter) createCloudService().getPresenterV2(getActivity(), deviceId).getResult();
        }
        this.presenter.setBizType(bizType);
        Logger3.e("[STORAGE][CLOUD]CloudStorageFragment","initPresenter,customListener=" +customListener);
        // Without a supplied listener, a DefaultCustomListener bound to deviceId is installed, so
        // the presenter always has one.
        this.presenter.setCustomListener(customListener == null ? new DefaultCustomListener(deviceId) :  customListener);
        ICameraCloudModel customModel = null;
        // 动态创建model 门锁场景
        if ("doorLock".equalsIgnoreCase(bizType)) {
            // The custom model is used only if the service is registered and returns a model;
            // otherwise the default model below is built.
            AbsStorageCustomPanelMicroService service = (AbsStorageCustomPanelMicroService) ServiceManager.getInstance().findServiceByName(AbsStorageCustomPanelMicroService.class.getName());
            if (service != null) {
                customModel = service.getCloudModel(getActivity(), presenter.getDevId(), presenter.getHandler());
            }
            Logger3.e("[STORAGE][CLOUD]CloudStorageFragment","initPresenter, cloudModel: " + customModel);
        }
        // 默认场景
        ICameraCloudModel model =  customModel != null ? customModel :  (ICameraCloudModel) createCloudService().getModelV2(getActivity(), deviceId, cloudText, selectedIndex2, presenter.getHandler()).getResult();
        // The start time is set after this fragment and the model are attached, with -1 meaning
        // unset.
        this.presenter.attachMV(this,model );
        this.presenter.setTimeRangeBeanStartTime(timeRangeBeanStartTime);
    }

}
