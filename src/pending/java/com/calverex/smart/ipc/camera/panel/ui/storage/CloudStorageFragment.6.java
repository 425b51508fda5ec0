/*
 * Builds the cloud-storage playback panel on top of views already inflated into this fragment's
 * layout. initViews looks up the control layouts, builds the animator over them, forwards two icon
 * clicks, attaches the multi-camera callback and then refreshes icons and orientation.
 * setupImageQuality shows the smart image-quality control only when it is enabled and supported,
 * then fetches purchase state for real devices and applies it on the UI thread. initStorageData
 * binds visibilityAssist to deviceId and routes its values to onControlValue, so deviceId and
 * visibilityAssist must be set before it runs. isTouchInsideVideo hit-tests a touch against the
 * on-screen bounds of the video view.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityUiController;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityView;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudVideoViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudControlAssist;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import com.calverex.smart.sdk.bean.DeviceBean;
import java.util.Arrays;
import java.util.List;
import unnamed.ResIds2;
import unnamed.CloudController;
import unnamed.Tracer;
import unnamed.SmartImageQualityScene;
import unnamed.ImageAnimator;

@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView,
        ViewVisibilityAssistBase.ViewClickListener, CloudRecyclerViewAssist.CloudRecyclerViewAssistListener,
        CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {

    /**
     * Package-private so code outside this class can supply it; initStorageData dereferences it
     * without a null check, so it must be assigned before that call.
     */
    CloudControlAssist visibilityAssist;
    /**
     * May be null; initViews and isTouchInsideVideo both check it before use.
     */
    private CloudVideoViewAssist videoViewAssist;
    private CloudRecyclerViewAssist recyclerViewAssist;

    /**
     * Stays null unless setupImageQuality gets past both early returns; each successful call
     * replaces the previous instance.
     */
    private SmartImageQualityViewAssist imageQualityAssist;
    /**
     * Defaults to true; when false, setupImageQuality hides the image-quality container and
     * creates no assist.
     */
    private boolean autoResume = true;

    protected ICameraCloudPresenter presenter;

    /**
     * Key shared by the bindDevice call, the device-bean lookup and the purchase-state store, so
     * all three must see the same value.
     */
    String deviceId;

    private long lastActionTime = 0;
    private int selectedIndex2 = 0;
    /**
     * Starts as the SHORT mode's code and is handed to ImageAnimator when initViews runs.
     */
    private int screenMode = ScreenMode.SHORT.getCode();
    private CloudController cloudController;

    /**
     * Recreated on every initViews call from the current view tree, so it never points at views
     * from an older layout.
     */
    private ImageAnimator animator;
    /**
     * Shown only in portrait; assigned in initViews and null if the layout lacks the view.
     */
    private ImageView animationImage;

    /**
     * Forwards clicks to onLeftIconClick; the listener is set only when the view exists in the
     * layout.
     */
    private ImageView leftIcon;

    /**
     * Forwards clicks to onRightIconClick under the same existence check as leftIcon.
     */
    private ImageView rightIcon;

    /**
     * Initializes the UI views and sets up click listeners.
     */
    private void initViews() {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // getView returns null before onCreateView has returned or after onDestroyView; in that
        // case nothing is looked up and every field keeps its earlier value.
        View view = getView();
        if (view == null) {
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            return;
        }

        // The media control layout is the animated target, the three layouts in the list are
        // passed along with it, and ctrl_layout is the container argument.
        View animatorView = view.findViewById(ResIds2.media_ctrl_layout);
        // Arrays.asList gives a fixed-size list and keeps null entries, so any control layout
        // missing from the layout reaches the animator as null.
        List<View> imageViews = Arrays.asList(
                view.findViewById(ResIds2.record_ctrl_layout),
                view.findViewById(ResIds2.ctrl_btns),
                view.findViewById(ResIds2.live_ctrl_layout)
        );
        animator = new ImageAnimator(animatorView, imageViews, view.findViewById(ResIds2.ctrl_layout));

        animationImage = view.findViewById(ResIds2.animation_icon);
        //校验横竖屏
        if (animationImage != null) {

            // GONE rather than INVISIBLE, so in landscape the icon also takes no layout space.
            animationImage.setVisibility(isPortrait() ? View.VISIBLE : View.GONE);
            // 初始化时设置screenMode
            ImageAnimator.setScreenMode(animationImage, screenMode);
        }

        leftIcon = view.findViewById(ResIds2.iv_monitor_function);
        if (leftIcon != null) {
            // The lambda passes the clicked view through unchanged, so the handler receives the
            // same ImageView.
            leftIcon.setOnClickListener(v -> {
                onLeftIconClick(v);
            });
        }

        rightIcon = view.findViewById(ResIds2.iv_change_bg_img);
        if (rightIcon != null) {
            rightIcon.setOnClickListener(v -> {
                onRightIconClick(v);
            });
        }

        // The callback is attached only if videoViewAssist already exists when initViews runs; an
        // assist created later does not get it from here.
        if (videoViewAssist != null) {
            videoViewAssist.setMultiCameraViewCallback(multiCameraCallback);
        }

        // Runs only after every view field above has been assigned, so both calls see the current
        // layout's views.
        updateLayoutIcons();

        refreshOrientation();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
    }

    /**
     * Ends in one of three states: the container is missing and nothing changes, the container is
     * hidden and no assist is made, or a new assist is attached and, for non-virtual devices,
     * purchase state is requested.
     */
    private void setupImageQuality(View view) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        // Returns early if the layout has no image-quality container; imageQualityAssist keeps its
        // previous value in that case.
        SmartImageQualityView imageQualityView = view.findViewById(ResIds2.image_quality_container);
        if (imageQualityView == null) {
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            return;
        }

        // Either condition hides the control; for example, with autoResume true but no support the
        // view becomes GONE and imageQualityAssist is not created.
        if (!autoResume || !isSmartImageQualitySupported()) {
            imageQualityView.setVisibility(View.GONE);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            return;
        }

        // A new controller and assist are built on each call, so calling this again replaces the
        // earlier pair.
        SmartImageQualityUiController controller = new SmartImageQualityUiController();
        imageQualityAssist = new SmartImageQualityViewAssist();

        // A missing device bean counts as not virtual, so an unknown deviceId still takes the
        // purchase-query path below.
        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(deviceId);
        boolean isVirtual = deviceBean != null && deviceBean.isVirtual();

        // Passes this fragment in as a collaborator, together with the virtual flag computed
        // above.
        imageQualityAssist.attach(imageQualityView, controller, deviceId, this, isVirtual);

        // Virtual devices skip the purchase query, so their assist never gets updatePurchaseStatus
        // from here.
        if (!isVirtual) {
            // Uses the same IN_CLOUD_DATA scene that initStorageData binds, so both read
            // image-quality state for the same context.
            SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(
                    deviceId,
                    SmartImageQualityScene.IN_CLOUD_DATA
            );
            store.querySupport(new SmartImageQualityTTTStore.SmartImageQualityStateListener() {
                // Copies only the purchased flag into the assist; the other fields of the state
                // are not used here.
                private void applyPurchase(SmartImageQualityTTTStore.SmartImageQualityState state) {
                    imageQualityAssist.updatePurchaseStatus(state.purchased);
                }

                // Only the success path is handled, so the assist keeps whatever purchase status
                // it had when no success arrives.
                @Override
                public void onSuccess(@NonNull SmartImageQualityTTTStore.SmartImageQualityState state) {
                    // If the fragment is no longer attached to an activity, the result is dropped
                    // and is not requested again.
                    if (getActivity() == null) {
                        return;
                    }
                    // Sends the view update through the activity's UI thread, so this code does
                    // not depend on which thread delivers the callback.
                    getActivity().runOnUiThread(() -> applyPurchase(state));
                }
            });
        }
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
    }

    /**
     * 初始化子控制器的数据，包括设备 ID 和控制器。
     */
    private void initStorageData() {

        // Uses the IN_CLOUD_DATA scene, matching the purchase store; deviceId should already be
        // set, because this binding is made only once per call.
        visibilityAssist.bindDevice(deviceId, SmartImageQualityScene.IN_CLOUD_DATA);

        // Every value the assist reports goes straight to onControlValue, with no filtering.
        visibilityAssist.setOnValueListener((value -> {
            onControlValue(value);
        }));
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
    }

    /**
     * Both the raw touch position and getLocationOnScreen are in screen coordinates, so parent
     * offsets and scrolling do not affect the result.
     */
    private boolean isTouchInsideVideo(MotionEvent event) {
        View videoView = videoViewAssist != null ? videoViewAssist.getVideoView() : null;
        // A missing assist, a missing video view or a view that is not VISIBLE always counts as
        // outside.
        if (videoView == null || videoView.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Holds the view's top-left corner on screen: x at index 0 and y at index 1.
        int[] location = new int[2];
        videoView.getLocationOnScreen(location);
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // Edges are inclusive; with the corner at (100, 200) and a 300 by 150 view, a touch at
        // (400, 350) counts as inside and one at (401, 350) does not.
        return rawX >= location[0] && rawX <= location[0] + videoView.getWidth()
                && rawY >= location[1] && rawY <= location[1] + videoView.getHeight();
    }
}
