/*
 * Runs the cloud-storage playback screen of a camera panel by connecting a presenter to a set of
 * assist objects, each of which owns one part of the view. initView builds these assists in a
 * fixed order from the device id, the panel config and the presenter. It creates either a custom
 * assist or an AI-detection assist, depending on the business type, and then reads pickup support
 * from the IPC SDK's camera config. Flags such as the removed state, the selected index and the
 * default tab setting are read once there and passed on to the assists. Work started off the UI
 * thread goes through runOnUiThreadSafe, which drops it if the activity is gone or the fragment is
 * no longer added.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudCalenderAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudVideoViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudAiDetectAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudControlAssist;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import java.util.List;

import unnamed.CloudCustomAssist;
import unnamed.CloudPlaybackAssist;
import unnamed.Logger3;
import unnamed.ResIds2;
import unnamed.CloudController;
import unnamed.CloudTimeRangeAssist;
import unnamed.Tracer;
import unnamed.DelayedTaskScheduler;

/**
 * Implements the assists' click, list and bird-identity listener interfaces, so assists built with
 * this fragment as their listener call back into it.
 */
@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements
        ICloudStorage, ICameraCloudView, ViewVisibilityAssistBase.ViewClickListener,
        CloudRecyclerViewAssist.CloudRecyclerViewAssistListener, CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {

    private GestureDetector gestureDetector;

    /**
     * Must be set before initView runs, because initView calls getPanelConfig on it several times
     * and passes it to the visibility assist.
     */
    private IStorageListener storageListener;

    private ICameraStorageCustomListener customListener;

    /**
     * The single presenter shared by almost every assist; initView calls it directly and it must
     * already be set at that point.
     */
    protected ICameraCloudPresenter presenter;

    /**
     * Read only at construction time in initView, where it disables AI detection and is passed to
     * the visibility and list assists; a change after initView is not forwarded by this code.
     */
    private boolean deviceRemoved = false;

    private boolean dataRequested = false;

    private final DelayedTaskScheduler stateHolder = new DelayedTaskScheduler();

    /**
     * Built only for door-lock business types; otherwise it stays null and aiAssist is built
     * instead.
     */
    private CloudCustomAssist cloudAssist;

    /**
     * Built only when the presenter does not report a door-lock business type, so it is null
     * whenever cloudAssist is set.
     */
    private CloudAiDetectAssist aiAssist;

    private CloudController cloudAssist2;

    private CloudDialogAssist dialogAssist;

    /**
     * Package-private and also seen through its ViewVisibilityAssistBase supertype;
     * refreshOrientation treats null as not yet initialized.
     */
    CloudControlAssist visibilityAssist;

    private CloudRecyclerViewAssist recyclerViewAssist;

    private CloudTimeRangeAssist aovAssist;

    private CloudVideoViewAssist videoViewAssist;

    private CloudIdentifyBirdAssist birdIdentifyAssist;

    private CloudCalenderAssist calendarAssist;

    private CloudPlaybackAssist cloudBottomBar;

    /**
     * Index passed to the recycler assist's initData in initView; it defaults to 0.
     */
    private int selectedIndex2 = 0;

    private boolean cloudEnabled = false;

    /**
     * Holds a ScreenMode code rather than the enum; refreshOrientation compares it with the LONG
     * code, so the default SHORT code never counts as long portrait.
     */
    private int screenMode = ScreenMode.SHORT.getCode();

    /**
     * Key for the assists, the calendar and the IPC SDK camera-config lookup; it must be set
     * before initView.
     */
    String deviceId;

    /**
     * Applied to the tabs only after updateTabVisibility, so it overrides the tab state set
     * earlier in initView.
     */
    private boolean defaultShowTabs;

    private boolean bannerHidden = false;

    /**
     * Builds every assist against the inflated view, then wires listeners and config, and finally
     * runs the data and view setup calls that rely on those assists existing.
     */
    private void initView(View view) {
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        calendarAssist = new CloudCalenderAssist(getActivity(), deviceId, storageListener.getPanelConfig());
        cloudBottomBar = new CloudPlaybackAssist(getActivity(), view, deviceId);
        // Exactly one of cloudAssist and aiAssist is created here, and the other field stays null
        // for the fragment's lifetime as far as this code goes.
        if (presenter.isDoorLockBizType()) {
            cloudAssist = new CloudCustomAssist(getActivity(), view, storageListener.getPanelConfig(), presenter, this);
        } else {
            aiAssist = new CloudAiDetectAssist(getActivity(), storageListener.getPanelConfig(), presenter, this);
            // Detection is turned on only when the device is not marked removed.
            aiAssist.setDetectEnabled(!deviceRemoved);
        }
        dialogAssist = new CloudDialogAssist(getActivity());
        visibilityAssist = new CloudControlAssist(getActivity(), view, storageListener, this, presenter);
        visibilityAssist.updateTabVisibility(true, 1);
        visibilityAssist.setDeviceRemoved(deviceRemoved);
        recyclerViewAssist = new CloudRecyclerViewAssist(getActivity(), view, presenter, this);
        recyclerViewAssist.initData(deviceId, storageListener.getPanelConfig(), selectedIndex2);
        // The lambda is evaluated each time the assist asks, so it reflects the fragment's current
        // visibility rather than the value at init.
        recyclerViewAssist.setVisibleChecker(() -> isVisibleToUser());
        recyclerViewAssist.setDeviceRemoved(deviceRemoved);
        aovAssist = new CloudTimeRangeAssist(getActivity(), view);
        aovAssist.init(deviceId, presenter.isSupportAov(), barMoveListener);
        videoViewAssist = new CloudVideoViewAssist(getActivity(), view, presenter, deviceId);
        // For example, a provider of 1 becomes 2, while 2 or any other value passes through
        // unchanged.
        int sdkProvider = presenter.getSdkProvider();
        // provider 1 is played through provider 2
        int provider = sdkProvider == 1 ? 2 : sdkProvider;
        // Clicks on the player surface are routed back to onVideoViewClick2.
        videoViewAssist.initPlayer(provider, () -> onVideoViewClick2());
        // The listener covers later lens-name reports, and the direct call after it applies the
        // state the assist holds right now.
        visibilityAssist.setLensNameListener(show -> applyLensNameVisibility(show));
        applyLensNameVisibility(visibilityAssist.isLensNameVisible());
        // The menu starts disabled; nothing in initView enables it again.
        visibilityAssist.setMenuEnabled(false);
        cloudAssist2 = new CloudController(getActivity(), view, presenter, this);
        birdIdentifyAssist = new CloudIdentifyBirdAssist(getActivity(), view, presenter, deviceId, this);
        hideStatusView(view);
        // When the SDK returns no camera instance, pickup setup is skipped and the pickup view
        // keeps whatever state the assist gave it.
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (cameraInstance != null) {
            ICameraConfigInfo cameraConfig = cameraInstance.getCameraConfig(deviceId);
            // A null or empty raw JSON string sends the config to be queried by device id, and the
            // callback receives this fragment and the core instance; otherwise pickup support is
            // read straight from the cached config.
            if (TextUtils.isEmpty(cameraConfig.getRawDataJsonStr())) {
                cameraConfig.queryCameraConfig(deviceId, new CameraConfigQueryCallback(this, cameraInstance));
            } else {
                // Pickup support is written both as a flag on the assist and to its pickup view,
                // so the two stay in agreement.
                ViewVisibilityAssistBase assist = visibilityAssist;
                if (assist != null) {
                    assist.setSupportPickup(cameraConfig.isSupportPickup());
                    visibilityAssist.updatePickupView(cameraConfig.isSupportPickup());
                }
            }
        }
        visibilityAssist.setShowTabs(defaultShowTabs);
        // Applies the current orientation without the second (false) option, after the tab setting
        // so both are in place before data loads.
        visibilityAssist.updateOrientation(isPortrait(), false);
        // These final calls run only after every assist field is assigned, so only the skipped
        // cloudAssist or aiAssist can still be null here.
        setupImageQuality(view);
        bindCameraToAssist();
        initStorageData();
        initViews();
    }

    /**
     * Reports an "inference_snapshot" session only when the smart image-quality store is ready,
     * and always asks the presenter for an enhanced snapshot whether or not that report was made.
     */
    private void onEnhancedSnapshotClick() {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();

        if (isSmartImageQualityStoreReady()) {
            reportSession("inference_snapshot");
        }
        // Runs regardless of the readiness check above, so a snapshot is never blocked by a
        // missing store.
        presenter.snapshotClickWithEnhanced();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
    }

    /**
     * Hides the status layout inside the given view; initView calls it after all assists are
     * constructed.
     */
    private void hideStatusView(View view) {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        View statusView = view.findViewById(ResIds2.status_layout);

        // Layouts without a status_layout child are left as they are instead of failing.
        if (null != statusView) {
            statusView.setVisibility(View.GONE);
        }
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
    }

    /**
     * Plain snapshot with no session report, unlike onEnhancedSnapshotClick.
     */
    private void onSnapshotClick() {
        presenter.snapshotClick();
    }

    /**
     * Maps the bottom bar's selected day string onto the presenter's list of cloud days and
     * selects the matching bean in the presenter.
     */
    private void updateSelectedCloudDay() {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        List<CloudDayBean> ayDayBeanList = presenter.getCloudDays();
        String dayTimeStr = cloudBottomBar.getSelectedDay();
        Logger3.e("[STORAGE][CLOUD]CloudStorageFragment", "updateSelectDay, select day=" + dayTimeStr);
        // Any negative index counts as not found. For example, with three days where the selection
        // matches the second, the index is 1 and that bean is selected; a selection not in the
        // list gives a negative index and null is selected.
        int index = cloudBottomBar.indexOfDay(ayDayBeanList, dayTimeStr);
        if (index >= 0) {
            presenter.selectCloudDay(ayDayBeanList.get(index));
        } else {
            presenter.selectCloudDay(null);
        }
    }

    /**
     * Runs tr when smth is true and fl otherwise, but only while the fragment is added; when it is
     * detached, neither runnable runs.
     */
    private void runIfAdded(boolean smth, Runnable tr, Runnable fl) {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);

        // Checked at run time rather than when the task was posted, because the fragment can be
        // detached between posting and execution.
        if (!isAdded()) {
            return;
        }
        if (smth) {
            tr.run();
        } else {
            fl.run();
        }
    }

    /**
     * The argument order differs from runIfAdded (runnables first, flag last), so take care when
     * calling one from the other.
     */
    private void runOnUiThreadSafe(Runnable tr, Runnable fl, boolean smth) {
        // With no activity there is no UI thread to post to, so the work is dropped silently and
        // neither runnable runs.
        if (getActivity() == null) {
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            return;
        }
        // Activity.runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise; either way runIfAdded repeats the isAdded check.
        getActivity().runOnUiThread(() -> runIfAdded(smth, tr, fl));
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
    }

    /**
     * Sets long-portrait mode on the visibility assist, then reapplies lens-name visibility from
     * the assist's updated state.
     */
    private void refreshOrientation() {
        // Safe to call before initView; until the assist exists, nothing happens.
        if (visibilityAssist == null) {
            return;
        }

        // Long portrait needs both conditions; for example, portrait with the SHORT code gives
        // false, and landscape with the LONG code also gives false.
        boolean isLongPortrait = isPortrait() && screenMode == ScreenMode.LONG.getCode();
        visibilityAssist.setLongPortrait(isLongPortrait);
        applyLensNameVisibility(visibilityAssist.isLensNameVisible());
    }

    /**
     * Reapplies the screen mode first and refreshes the layout icons, then updates orientation;
     * refreshOrientation runs last and reads screenMode and visibilityAssist as they stand after
     * the two earlier calls.
     */
    private void refreshStorageState(boolean disconnected) {
        reapplyScreenModeAfterOrientation(disconnected);
        updateLayoutIcons();
        refreshOrientation();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
    }
}
