/*
 * Plays the video attached to a camera message inside the message center, and keeps the playback
 * mode, progress, pause flag and message identity in instance fields that the methods share.
 * startMessagePlay is the entry path. It records the message, refreshes the controls, shows
 * loading, makes the views visible, prepares the player, seeks, and then asks the presenter to
 * play from the same position. Helper methods convert loosely typed values to Boolean or Integer
 * and split the message's attachment link into a device part and a camera part. Other helpers
 * check through deviceId2 whether the device supports enhanced image quality and whether its cache
 * is enabled for the message scene.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;

import java.util.ArrayList;
import java.util.List;
import unnamed.EnhancedDeviceChecker;
import unnamed.MediaPlayerController;
import unnamed.SmartImageQualityScene;
import unnamed.Tracer;

/**
 * As a fragment it implements the message-center play-view contract and the screen-mode bridge,
 * and it listens for image-quality cache notifications; the fields below are mutated by the
 * playback path and must be read only after startMessagePlay has run for the current message.
 */
public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView, VideoScreenModeBridge, SmartImageQualityTTTCacheNotifier.Listener {

    /**
     * Converts an untyped value to a Boolean, returning null when the value cannot be read as one,
     * so callers can tell "absent or unknown" apart from false; a null argument fails every
     * instanceof test and falls through to null.
     */
    @Nullable
    private Boolean toBoolean(@Nullable Object value) {
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        // A Boolean is returned unchanged, so Boolean.FALSE stays false rather than becoming null.
        if (value instanceof Boolean) {
            Boolean result = (Boolean) value;
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            return result;
        }
        // Numbers are truncated to int before the zero test, so 0.9 becomes 0 and yields false, -3
        // yields true, and a Long of 4294967296 wraps to int 0 and also yields false.
        if (value instanceof Number) {
            Boolean result = ((Number) value).intValue() != 0;
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            return result;
        }
        if (value instanceof String) {
            String v = (String) value;
            // Only the word is compared case-insensitively; "TRUE" and "True" match, but the digit
            // must be exactly "1", so " 1" or "01" fall through to null.
            if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
                Boolean result = Boolean.TRUE;
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                return result;
            }
            // This mirrors the true branch: "FALSE" or exactly "0" give false, while any other
            // string such as "yes", "2" or an empty string skips both branches.
            if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
                Boolean result = Boolean.FALSE;
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                return result;
            }
        }
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        // Reached for unrecognised strings and for every type other than Boolean, Number and
        // String, including null input.
        return null;
    }

    // 设备ID
    private String deviceId2;
    /**
     * Holds the part of the attachment link before its last '@', as set by parseVideoLink; it is
     * reset to empty when the message carries no link.
     */
    private String deviceId3 = "";
    /**
     * Holds the part of the attachment link after its last '@'; it is empty when the link has no
     * '@' or ends with one.
     */
    private String cameraId = "";
    // 消息ID
    private String fileId = "";

    // 播放器控制器
    private NewVideoPlayerController playerController;

    /**
     * Receives the play request at the end of startMessagePlay, which dereferences it without a
     * null check, so it must be assigned before any message is played.
     */
    private MediaPlayerController presenter;
    // 消息数据
    private CameraMessageBean messageBean;

    // 视图组件
    private View rootView;
    /**
     * Forced visible at the start of every message playback, together with rootView.
     */
    private ThingCameraView cameraView;
    private View bottomBar;
    /**
     * May be null; hideLoading checks for null before touching it, so hiding is a no-op until the
     * view exists.
     */
    private LoadingImageView loadingView;

    /**
     * Labels recolored by highlightText according to their current text; the list itself is never
     * replaced, only its contents.
     */
    private final List<TextView> textViews = new ArrayList<>();

    // 状态管理
    private int displayMode = 0;
    /**
     * Last start position handed to the player and presenter by startMessagePlay.
     */
    private int progress = 0;
    /**
     * Set to true whenever a message video starts; nothing shown here resets it.
     */
    private boolean isMessageMode = false;
    /**
     * Cleared on every new message playback, so a previous pause never carries over to the next
     * file.
     */
    private boolean isPaused = false;

    /**
     * Combined with isAutoPlay in startMessagePlay: with the defaults (false, true) playback is
     * never in preview mode, and only bound with autoplay off gives preview.
     */
    private boolean isBound = false;
    private boolean isAutoPlay = true;

    /**
     * Converts an untyped value to an Integer or null. Numbers are truncated (3.9 gives 3).
     * Strings are parsed strictly: "42" gives 42, but "4.2", " 42" and "2147483648" all make
     * Integer.parseInt throw, and the catch turns that into null. Other types and null also give
     * null.
     */
    @Nullable
    private Integer toInteger(@Nullable Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    private void hideLoading() {
        // The field is copied to a local so the null check and the state change refer to the same
        // instance.
        LoadingImageView loadingView = this.loadingView;
        if (loadingView != null) {
            // The state is set on the loading view before it is hidden, so it is already updated
            // if the view is shown again later.
            loadingView.setState(2, null);
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Derives deviceId3 and cameraId from the message's attachment link, always overwriting both
     * so that values from a previously played message never remain.
     */
    private void parseVideoLink(CameraMessageBean bean) {
        String videoUrl = getAttachVideoUrl(bean);
        // With no link both parts are cleared, so a message without an attachment leaves empty
        // identifiers rather than stale ones.
        if (videoUrl == null) {
            deviceId3 = "";
            cameraId = "";
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            return;
        }
        // 按最后一个 "@" 拆分链接
        if (videoUrl.contains("@")) {
            int index = videoUrl.lastIndexOf('@');
            deviceId3 = videoUrl.substring(0, index);
            cameraId = videoUrl.substring(index + 1);
        } else {
            // A link without '@' is taken whole as the device part.
            deviceId3 = videoUrl;
            cameraId = "";
        }
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
    }

    /**
     * Returns true only when deviceId2 is non-empty, the device passes the enhanced-support check,
     * and the image-quality store for that device in the message scene reports its cache as
     * enabled; short-circuiting means the store is only created for supported devices.
     */
    private boolean isTTTCacheEnabled() {
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        // A null or empty id returns false without querying the checker or building a store.
        if (TextUtils.isEmpty(deviceId2)) {
            return false;
        }
        return EnhancedDeviceChecker.isSupported(deviceId2)
                && new SmartImageQualityTTTStore(deviceId2, SmartImageQualityScene.IN_MESSAGE).isCacheEnabled();
    }

    /**
     * Unlike isTTTCacheEnabled, this passes deviceId2 to the checker without first testing it for
     * null or empty.
     */
    private boolean isDeviceSupported() {
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        boolean supported = EnhancedDeviceChecker.isSupported(deviceId2);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        return supported;
    }

    /**
     * Returns true only when the split info lists the exact entry "message" among its unsplit
     * pages; a null list gives false, though the bean itself must be non-null.
     */
    private boolean isMessagePageUnsplit(ThingVideoSplitInfo bean) {
        List<String> types = bean.getUnsplit_pages();
        return types != null && types.contains("message");
    }

    /**
     * Starts playback of one message file at the given position. The fields are written first so
     * that the controls, the loading view and the presenter all see the new message; the views are
     * then made visible and the player prepared before seeking, and the presenter is called last
     * with the same file and position.
     */
    private void startMessagePlay(CameraMessageBean bean, String fileId2, int progress2) {
        displayMode = 1;
        isMessageMode = true;
        fileId = fileId2;
        messageBean = bean;

        // Controls are updated for the new message before loading is shown, so the bar never
        // displays the previous message's controls under the spinner.
        updateControlsForMedia(bean);

        showLoading();

        // 确保视图可见
        setViewVisibility(rootView, View.VISIBLE);
        setViewVisibility(cameraView, View.VISIBLE);
        // The player must be prepared here so that the controller read just below may exist; if it
        // is still null the seek is skipped but the presenter is still asked to play.
        initPlayerIfNeeded();

        NewVideoPlayerController ctrl = playerController;
        if (ctrl != null) {
            // Seeking the controller to the requested position keeps its progress aligned with the
            // position handed to the presenter; for example, 15 is used for both.
            ctrl.seekTo(progress2);
        }

        // The position is stored only after the seek, so progress reflects what was requested for
        // this message.
        progress = progress2;
        isPaused = false;

        // 已绑定且非自动播放时为预览模式
        boolean isPreviewMode = isBound && !isAutoPlay;

        // This passes the same fileId2 and progress2 that were stored above. Preview mode is true
        // only when isBound is true and isAutoPlay is false.
        presenter.play(fileId2, progress2, isPreviewMode);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
    }

    /**
     * Recolors every label by exact text comparison with the tag: matches get "#FF592A" and all
     * others white. Several labels with the same text are all highlighted, and a null tag matches
     * nothing, so every label turns white.
     */
    private void highlightText(String tag) {
        for (TextView textView : textViews) {
            textView.setTextColor(Color.parseColor(textView.getText().toString().equals(tag) ? "#FF592A" : "#FFFFFF"));
        }
        Tracer.trace();
        Tracer.trace();
    }

}
