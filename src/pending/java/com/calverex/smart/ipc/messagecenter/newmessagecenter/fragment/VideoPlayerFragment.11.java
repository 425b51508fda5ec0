package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.multicamera.MultiCameraLensNameVisibility;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.LensNameResolver;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import java.util.Map;
import unnamed.IdRes2;
import unnamed.MediaPlayerController;

/**
 * Fragment that plays a message-center video through the presenter and rearranges its camera and
 * player views whenever the screen mode changes. It also acts as the play-view, screen-mode bridge
 * and image-quality cache listener.
 */
public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView, VideoScreenModeBridge,SmartImageQualityTTTCacheNotifier.Listener {

    // 设备ID
    private String deviceId2;

    /**
     * Starts as an empty string rather than null, so onPlayerCommand never hands the presenter a
     * null id. It is separate from deviceId2, which the split-info and lens-name lookups use.
     */
    private String deviceId3 ="";

    // 文件ID
    private String fileId = "";

    // 相机视图
    private ThingCameraView cameraView;

    private ThingMultiCameraViewV2 multiCameraView;

    // Presenter
    private MediaPlayerController presenter;

    // 播放器 UI 控制器
    private NewVideoPlayerController playerController;

    private View rootView;

    /**
     * Gates onScreenModeChanged, which ignores every mode callback while this is false.
     */
    private boolean isLoading = false;

    // 顶部控制条容器
    private View controlBar;

    // 底部容器
    private View bottomBar;

    /**
     * Set to false in LONG mode, where the control bar is hidden, and to true in the other
     * non-horizontal mode.
     */
    private boolean controlsShown = false;

    private boolean isLongScreen = false;

    private void requestStoragePermission2() {
        // Only write-external-storage is requested; the result comes back tagged with request code
        // 1001.
        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
    }

    /**
     * When horizontal, the player sits above the camera container and the container is pinned to
     * the parent bottom; otherwise the order is reversed and both bottom margins are zero.
     */
    private void adjustLayoutParams(boolean isHorizontal) {
        if (rootView == null) return;

        View cameraContainer = rootView.findViewById(IdRes2.cameraContainer);
        View playerContainer = playerController;

        // addRule and removeRule exist only on RelativeLayout.LayoutParams, so the method does
        // nothing if either view is missing or its parent is another layout.
        if (cameraContainer == null || playerContainer == null ||
                !(cameraContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) ||
                !(playerContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }

        RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams) cameraContainer.getLayoutParams();
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();

        // Margins are converted from dp with rounding: at density 2.75, 16 dp gives (int)(44 +
        // 0.5) = 44 px and 4 dp gives (int)(11 + 0.5) = 11 px.
        float density = getResources().getDisplayMetrics().density;

        if (isHorizontal) {
            // 播放器控制器置于 cameraContainer 上方；cameraContainer 贴底
            playerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            playerParams.addRule(RelativeLayout.ABOVE, IdRes2.cameraContainer);
            playerParams.bottomMargin = (int) (4 * density + 0.5f);

            cameraParams.removeRule(RelativeLayout.ABOVE);
            cameraParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cameraParams.bottomMargin = (int) (16 * density + 0.5f);
        } else {
            // 播放器控制器贴底，cameraContainer 在其上方
            playerParams.removeRule(RelativeLayout.ABOVE);
            playerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            playerParams.bottomMargin = 0;

            cameraParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cameraParams.addRule(RelativeLayout.ABOVE, IdRes2.playerController);
            cameraParams.bottomMargin = 0;
        }

        // Setting the params again makes the views lay out anew; changing the params object alone
        // does not.
        playerContainer.setLayoutParams(playerParams);
        cameraContainer.setLayoutParams(cameraParams);
    }

    private void updatePlayState(boolean play) {
        // Calls that arrive while the fragment is detached or before the presenter exists are
        // dropped without error.
        if (!isAdded() || presenter == null) return;
        if (play) {
            presenter.startPlay(fileId);
        } else {
            presenter.stopPlay(fileId);
        }
    }

    /**
     * 按设备ID取出 ThingVideoSplitInfo，并进行基本合法性校验：
     *  - 存在；total 在 [2..4]；
     *  - 通过 isSplitInfoMismatched 的校验。
     *
     * @return 合法时返回 splitInfo，否则返回 null。
     */
    private ThingVideoSplitInfo getValidSplitInfo() {
        // The lookup is keyed by deviceId2, which must be set before this is called.
        ThingVideoSplitInfo splitInfo = LensNameResolver.getSplitInfo(this.deviceId2);
        if (splitInfo == null) {
            return null;
        }

        int total = splitInfo.getTotal_split_num();
        // For example, a total of 1 or 5 returns null, while 2, 3 or 4 go on to the mismatch
        // check.
        if (total < 2 || total > 4) {
            return null;
        }

        if (isSplitInfoMismatched(splitInfo)) {
            return null;
        }

        return splitInfo;
    }

    /**
     * 按设备ID解析镜头名称，结果交给 updateMultiCameraData。
     */
    private void loadLensNames() {
        // The callback may run after this method returns, and it passes the vendor model and
        // key-to-label map straight through.
        LensNameResolver.resolveLensNames(getContext(), deviceId2,
                (vendorModel, key2label) -> updateMultiCameraData(vendorModel, key2label));
    }

    /**
     * 在主线程更新播放状态，确保 UI 更新在主线程执行。
     */
    private void updatePlayStateOnUi(boolean play) {
        // With no activity the request is dropped; updatePlayState checks isAdded again on the UI
        // thread, because the fragment may detach before the posted task runs.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> updatePlayState(play));
    }


    /**
     * 读取可能的缩略图资源名，
     * 优先级：extendParams["thumbnailName"] > ["thumbName"] > ["thumbnail"] > ["thumbFileName"]。
     */
    @Nullable
    private String getThumbnailName(@Nullable CameraMessageBean msg) {
        if (msg == null) return null;
        Map<String, Object> extendParams = msg.getExtendParams();
        if (extendParams == null) return null;
        // Array order sets the priority. Non-string or empty values are skipped, so thumbnailName
        // = "" with thumbName = "a.jpg" returns "a.jpg".
        String[] keys = new String[]{"thumbnailName", "thumbName", "thumbnail", "thumbFileName"};
        for (String key : keys) {
            Object value = extendParams.get(key);
            if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                return (String) value;
            }
        }
        return null;
    }

    // 屏幕模式（横/长画幅/其他）回调：
    // 横屏：刷新布局图标，显示镜头名称。
    // 长画幅：隐藏顶部控制条，显示播放器控制器和底部容器。
    // 其他：更新控制条，显示播放器控制器和底部容器。
    // 非横屏时都会调用 adjustLayoutParams(false) 调整布局参数。
    private void onScreenModeChanged(ScreenMode mode) {
        if (!isLoading) return;
        // The horizontal branch leaves isLongScreen, controlsShown and the layout params
        // unchanged.
        if (mode == ScreenMode.HORIZONTAL) {
            refreshLayoutIcons();
            MultiCameraLensNameVisibility.apply(multiCameraView, true);
        } else if (mode == ScreenMode.LONG ) {
            isLongScreen = true;
            setViewVisibility(controlBar, View.GONE);
            setViewVisibility(playerController, View.VISIBLE);
            setViewVisibility(bottomBar,View.VISIBLE);
            controlsShown = false;
            adjustLayoutParams(false);
            refreshLayoutIcons();
            MultiCameraLensNameVisibility.apply(multiCameraView, false);
        } else {
            isLongScreen = false;
            updateControlVisibility();
            setViewVisibility(playerController,View.VISIBLE);
            setViewVisibility(bottomBar, View.VISIBLE);
            controlsShown = true;
            adjustLayoutParams(false);
            refreshLayoutIcons();
            MultiCameraLensNameVisibility.apply(multiCameraView, true);
        }
    }

    /**
     * Commands use deviceId3, not deviceId2, and are dropped under the same detached or
     * missing-presenter guard as playback.
     */
    private void onPlayerCommand(boolean play, String name) {
        if (!isAdded() || presenter == null) return;

        if (play) {
            presenter.startCommand(deviceId3, name);
        } else {
            presenter.stopCommand(deviceId3, name);
        }
    }
}
