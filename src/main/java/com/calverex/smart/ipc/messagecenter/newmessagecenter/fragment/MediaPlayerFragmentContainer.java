/*
 * Hosts three child players for camera messages (video, image and audio) and shows one of their
 * containers at a time, according to the type a resolver assigns to each message. Callers feed
 * messages through showMedia. It hides the other containers, records the shown type in displayMode
 * and forwards the message to the matching child. A switch to an image from another visible type
 * is deferred until the image reports ready or a three-second timer fires. Children report clicks
 * through a shared listener shape that is relayed to this class's own listener. Separately, an
 * AI-feedback entry is shown per message after an asynchronous access query guarded by a sequence
 * counter, and its click opens a mini app once the host marks that message ready through
 * onMessageReady.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.ipc.camera.ttt.cameramanager.TTTCameraManagerImpl;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.network.ThingAiEventFeedbackService;
import com.calverex.smart.sdk.bean.DeviceBean;

import unnamed.AppLogger;
import unnamed.DimenRes;
import unnamed.EventTimeUtils;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.MediaMessageUtils;
import unnamed.MediaTypeResolver;
import unnamed.RouteBuilder;
import unnamed.Router2;
import unnamed.DateUtils;

/**
 * Meant to be built through newInstance or newInstanceWithQuality so onCreate can read the device
 * id and flags from the arguments. Without arguments the fields keep their initial values: quality
 * option shown, feedback entry hidden and no device id.
 */
public class MediaPlayerFragmentContainer extends Fragment {
    /**
     * Device id handed to every child at creation. Only resetDevice changes it, and it then
     * rebuilds the children.
     */
    private String deviceId;
    private boolean showImageQuality = true;
    private boolean showAiFeedbackEntry = false;
    private VideoPlayerFragment videoFragment;
    private ImagePlayerFragment imageFragment;
    private AudioPlayerFragment audioFragment;
    /**
     * Type code of the visible container. 103 is the value hideAllContainers writes after hiding
     * everything, so it also means nothing is shown. During a deferred image switch this already
     * holds 102 while the old container is still visible.
     */
    private int displayMode = 103;
    private ImagePlayerFragment.OnImageReadyListener imageReadyListener;
    /**
     * Non-null only while an image switch is deferred. Cleared by commitPendingSwitch or
     * cancelPendingSwitch.
     */
    private CameraMessageBean pendingMessage;
    /**
     * Kept as a single instance because removeCallbacks matches by identity. A fresh method
     * reference at each post could not be removed later.
     */
    private final Runnable deferredSwitch = this::handleTimeout;
    private ImageView toggleButton;
    private View feedbackEntryView;
    private ThingAiEventFeedbackService feedbackService;
    /**
     * Id of the last message the host reported ready. It is volatile so a read on another thread
     * sees the latest write.
     */
    private volatile String readyMessageId;
    /**
     * This field and pendingAction hold at most one deferred feedback click. A newer click
     * replaces an older one.
     */
    private String pendingMessageId;
    private Runnable pendingAction;
    // Incremented on every refresh so that stale feedback access results are ignored
    private int feedbackSeq = 0;

    private OnFragmentClickEventListener eventListener;
    /**
     * When true, a rebuilt view or a device reset restores the video child's controls afterwards.
     * The host sets it through setSettled.
     */
    private boolean settled = false;

    /**
     * Builds fresh child instances every time the view is created, using the deviceId read in
     * onCreate. They are handed to the child fragment manager only later, in onViewCreated, once
     * the inflated container ids exist.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLogger.debug("MediaPlayerFragmentContainer", "MediaPlayerFragmentContainer onCreateView");

        View v = inflater.inflate(LayoutRes.fragmentMediaPlayerContainer, container, false);
        initChildFragments();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.debug("MediaPlayerFragmentContainer", "MediaPlayerFragmentContainer onViewCreated");
        // The toggle starts hidden. It must be bound here before any child can trigger feedback
        // mode, because enterFeedbackMode uses it without a null check.
        toggleButton = view.findViewById(IdRes.toggleButton);
        toggleButton.setVisibility(View.GONE);
        feedbackEntryView = view.findViewById(IdRes.feedbackEntry);
        TextView entryText = view.findViewById(IdRes.entryText);
        TextViewCompat.setLineHeight(entryText, getResources().getDimensionPixelSize(DimenRes.entryTextSize));
        addChildFragments();
        // Every container starts hidden and displayMode resets to 103, so nothing shows until
        // showMedia is called.
        hideAllContainers();
        try {
            // Only a settled host with a video child runs the child manager call below and then
            // posts the control restore, so it runs after this pass, when the child's view can
            // exist. An exception is logged and view creation carries on.
            if (settled) {
                if (videoFragment != null) {
                    getChildFragmentManager().executePendingTransactions();
                    view.post(this::restoreVideoControls);
                }
            }
        } catch (Exception e) {
            AppLogger.error("MediaPlayerFragmentContainer", "MediaPlayerFragmentContainer onViewCreated Exception" + e.getMessage());
        }
    }

    /**
     * Cancels any deferred switch and drops the child references. Bumping feedbackSeq discards
     * access results still in flight, and nulling the entry view makes postFeedbackEntry and
     * applyFeedbackEntry return early. The feedback service is released and will be recreated
     * lazily on next use.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.debug("MediaPlayerFragmentContainer", "MediaPlayerFragmentContainer onDestroyView");
        cancelPendingSwitch();
        cleanupChildFragments();
        feedbackSeq++;
        feedbackEntryView = null;
        ThingAiEventFeedbackService service = feedbackService;
        if (service != null) {
            service.release();
            feedbackService = null;
        }
    }

    /**
     * Empty ids are ignored. The id is stored for onFeedbackEntryClick, and a click waiting on
     * this same id is cleared before it runs, so it fires once. Example: a click on message A
     * while B is ready is stored; onMessageReady(A) runs it, and a second onMessageReady(A) finds
     * nothing pending.
     */
    public void onMessageReady(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        this.readyMessageId = msgId;
        Runnable action = pendingAction;
        if (action != null && msgId.equals(pendingMessageId)) {
            pendingAction = null;
            pendingMessageId = null;
            action.run();
        }
    }

    /**
     * Ends a deferred image switch first, so the image container is already visible when the
     * outside listener receives the path.
     */
    private void onImageReady(String path) {
        commitPendingSwitch("image ready");
        if (imageReadyListener != null) {
            imageReadyListener.onImageReady(path);
        }
    }

    /**
     * The outside listener is only stored here; the image child always reports to onImageReady,
     * which forwards the path. Re-registering covers a child that already exists, and
     * initChildFragments registers again for children built later.
     */
    public void setOnImageReadyListener(ImagePlayerFragment.OnImageReadyListener listener) {
        this.imageReadyListener = listener;
        if (imageFragment != null) {
            imageFragment.setOnImageReadyListener((path) -> onImageReady(path));
        }
    }

    /**
     * Does nothing unless a switch is deferred, so when both the ready callback and the timeout
     * arrive only the first acts. hideAllContainers resets displayMode to 103, so the image type
     * recorded by showMedia is saved and put back around that call.
     */
    private void commitPendingSwitch(String reason) {
        if (pendingMessage == null) {
            return;
        }
        AppLogger.debug("MediaPlayerFragmentContainer", "commitPendingImageSwitch by " + reason);
        pendingMessage = null;
        if (getView() != null) {
            getView().removeCallbacks(deferredSwitch);
        }
        int type = displayMode;
        hideAllContainers();
        displayMode = type;

        // With no view there is nothing to reveal; the pending state is already cleared at this
        // point.
        if (getView() == null) {
            return;
        }
        View imageContainer = getView().findViewById(IdRes.imageContainer);
        if (imageContainer != null) {
            imageContainer.setVisibility(View.VISIBLE);
            imageContainer.setAlpha(1f);
        }
    }

    /**
     * Overwrites any previous children. Each child gets its own click listener, but all of them
     * relay to the same eventListener field, so a listener set later still takes effect.
     */
    private void initChildFragments() {
        AppLogger.debug("MediaPlayerFragmentContainer", "initChildFragments called");

        videoFragment = VideoPlayerFragment.newInstance(deviceId, showImageQuality);
        videoFragment.setOnClickEventListener(createClickListener());

        imageFragment = ImagePlayerFragment.newInstance(deviceId);
        imageFragment.setOnClickEventListener(createClickListener());
        imageFragment.setOnImageReadyListener((path) -> onImageReady(path));

        audioFragment = AudioPlayerFragment.newInstance(deviceId);
        audioFragment.setOnClickEventListener(createClickListener());

        AppLogger.debug("MediaPlayerFragmentContainer", "Child fragments initialized");
    }

    /**
     * Each child is passed to the child fragment manager with its container id and a fixed tag. A
     * null child is skipped. An exception is logged and skips the children after it.
     */
    private void addChildFragments() {
        AppLogger.debug("MediaPlayerFragmentContainer", "addChildFragments called");

        if (getChildFragmentManager() == null) {
            AppLogger.error("MediaPlayerFragmentContainer", "ChildFragmentManager is null, cannot add child fragments");
            return;
        }

        try {
            FragmentTransaction stale = getChildFragmentManager().beginTransaction();
            for (String tag : new String[]{"video_player_fragment", "image_player_fragment", "audio_player_fragment"}) {
                Fragment old = getChildFragmentManager().findFragmentByTag(tag);
                if (old != null) {
                    stale.remove(old);
                }
            }
            stale.commitAllowingStateLoss();

            if (videoFragment != null) {
                getChildFragmentManager().beginTransaction()
                        .add(IdRes.videoContainer, videoFragment, "video_player_fragment")
                        .commitAllowingStateLoss();
                AppLogger.debug("MediaPlayerFragmentContainer", "VideoPlayerFragment added to FragmentManager");
            }

            if (imageFragment != null) {
                getChildFragmentManager().beginTransaction()
                        .add(IdRes.imageContainer, imageFragment, "image_player_fragment")
                        .commitAllowingStateLoss();
                AppLogger.debug("MediaPlayerFragmentContainer", "ImagePlayerFragment added to FragmentManager");
            }

            if (audioFragment != null) {
                getChildFragmentManager().beginTransaction()
                        .add(IdRes.audioContainer, audioFragment, "audio_player_fragment")
                        .commitAllowingStateLoss();
                AppLogger.debug("MediaPlayerFragmentContainer", "AudioPlayerFragment added to FragmentManager");
            }

            AppLogger.debug("MediaPlayerFragmentContainer", "All child fragments added to FragmentManager");
        } catch (Exception e) {
            AppLogger.error("MediaPlayerFragmentContainer", "Error adding child fragments: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setSettled(boolean settled) {
        this.settled = settled;
    }

    /**
     * Does nothing if the video child or its view is gone by the time the posted call runs.
     */
    private void restoreVideoControls() {
        if (videoFragment != null && videoFragment.getView() != null) {
            videoFragment.setControlsHidden(true);
        }
    }

    /**
     * Only drops references; children already handed to the manager are not touched here. Later
     * calls that check these fields become no-ops until initChildFragments runs again.
     */
    private void cleanupChildFragments() {
        AppLogger.debug("MediaPlayerFragmentContainer", "cleanupChildFragments called");

        if (videoFragment != null) {
            videoFragment = null;
        }
        if (imageFragment != null) {
            imageFragment = null;
        }
        if (audioFragment != null) {
            audioFragment = null;
        }
    }

    /**
     * Image-quality option on, AI feedback entry off.
     */
    public static MediaPlayerFragmentContainer newInstance(int type, String deviceId) {
        return createInstance(type, deviceId, true, false);
    }

    /**
     * Packs the settings into the argument bundle; onCreate reads back the device id and both
     * flags.
     */
    private static MediaPlayerFragmentContainer createInstance(int type, String deviceId,
                                                               boolean showImageQuality, boolean showAiFeedbackEntry) {
        MediaPlayerFragmentContainer fragment = new MediaPlayerFragmentContainer();
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        args.putInt("mediaType", type);
        args.putBoolean("showImageQuality", showImageQuality);
        args.putBoolean("showAiFeedbackEntry", showAiFeedbackEntry);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs before onCreateView, so deviceId is set by the time the children are built. Missing
     * keys fall back to the same values as the field initialisers.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
            showImageQuality = getArguments().getBoolean("showImageQuality", true);
            showAiFeedbackEntry = getArguments().getBoolean("showAiFeedbackEntry", false);
        }
        AppLogger.debug("MediaPlayerFragmentContainer", "MediaPlayerFragmentContainer onCreate - deviceId: " + deviceId);
    }

    /**
     * The caller chooses the image-quality option; the AI feedback entry is always on.
     */
    public static MediaPlayerFragmentContainer newInstanceWithQuality(int type, String deviceId, boolean showImageQuality) {
        return createInstance(type, deviceId, showImageQuality, true);
    }

    /**
     * Forwards the same count to every existing child, each under its own method name. Children
     * not yet created are skipped.
     */
    public void setPreviewDataCount(int previewCount) {
        AppLogger.debug("MediaPlayerFragmentContainer", "setPreviewDataCount called with count: " + previewCount);

        if (videoFragment != null) {
            videoFragment.setScreenMode(previewCount);
        }
        if (imageFragment != null) {
            imageFragment.setPageIndex(previewCount);
        }
        if (audioFragment != null) {
            audioFragment.setPreviewCount(previewCount);
        }
    }

    /**
     * A null bean is rejected. The listener hears the resolved type before any container changes.
     */
    public void showMedia(CameraMessageBean messageBean) {
        AppLogger.debug("MediaPlayerFragmentContainer", "showMedia called with messageBean: " +
                (messageBean != null ? "valid" : "null"));

        if (messageBean == null) {
            AppLogger.error("MediaPlayerFragmentContainer", "MessageBean is null");
            return;
        }
        int mediaType = MediaTypeResolver.INSTANCE.resolveType(messageBean);
        AppLogger.debug("MediaPlayerFragmentContainer", "Media type determined: " + mediaType);

        if (eventListener != null) {
            eventListener.onMediaTypeDetermined(mediaType);
        }

        // True only when the previous type is neither 103 (nothing shown) nor one of the types
        // routed to the video child (100, 104). Example: 101 is showing and a 100 message arrives,
        // giving true, so the video child's layout is refreshed. Going from 100 to 100 gives false
        // and skips the refresh.
        boolean hasMedia = displayMode != 103 && displayMode != 100 && displayMode != 104;
        // Keep the current container visible until the new image is ready or the timeout fires
        if (mediaType == 102 && displayMode != 102 && displayMode != 103
                && imageFragment != null && getView() != null) {
            // Example: 100 is visible and a 102 message arrives. displayMode becomes 102 at once
            // while the video container stays up, and the image loads in its hidden container. The
            // switch is then committed by onImageReady or after 3000 ms. Coming from 103 or 102,
            // the direct path below runs instead.
            AppLogger.debug("MediaPlayerFragmentContainer", "defer container switch until image ready");
            pendingMessage = messageBean;
            displayMode = mediaType;
            imageFragment.showImage(messageBean);
            // Replaces any earlier timer, so only the latest deferred image gets the full 3000 ms.
            getView().removeCallbacks(deferredSwitch);
            getView().postDelayed(deferredSwitch, 3000);
            return;
        }

        // Drops any deferred image switch so its timer cannot later reveal the image container
        // over this message.
        cancelPendingSwitch();
        hideAllContainers();

        switch (mediaType) {
            case 100:
            case 104:
                showVideoFragment(messageBean);
                if (hasMedia && videoFragment != null) {
                    videoFragment.refreshLayoutIfReady();
                }
                break;
            case 101:
                showAudioFragment(messageBean);
                break;
            case 102:
                showImageFragment(messageBean);
                break;
            // An unknown type leaves every container hidden, yet displayMode still records that
            // value below.
            default:
                AppLogger.warn("MediaPlayerFragmentContainer", "Unsupported media type: " + mediaType);
                break;
        }

        displayMode = mediaType;
    }


    private void cancelPendingSwitch() {
        pendingMessage = null;
        if (getView() != null) {
            getView().removeCallbacks(deferredSwitch);
        }
    }

    /**
     * Target of deferredSwitch; it takes the same path as a ready image.
     */
    private void handleTimeout() {
        commitPendingSwitch("timeout");
    }

    /**
     * Sets both visibility and full opacity before playback starts. The audio and image helpers
     * below follow the same pattern for their own containers.
     */
    private void showVideoFragment(CameraMessageBean messageBean) {
        AppLogger.debug("MediaPlayerFragmentContainer", "showVideoFragment called");

        if (videoFragment == null) {
            AppLogger.error("MediaPlayerFragmentContainer", "VideoPlayerFragment is null");
            return;
        }
        View videoContainer = getView().findViewById(IdRes.videoContainer);
        if (videoContainer != null) {
            videoContainer.setVisibility(View.VISIBLE);
            videoContainer.setAlpha(1f);
        }
        if (messageBean != null) {
            videoFragment.playVideo(messageBean, 0);
        }
    }

    /**
     * Same steps as showVideoFragment, for the audio container and child.
     */
    private void showAudioFragment(CameraMessageBean messageBean) {
        AppLogger.debug("MediaPlayerFragmentContainer", "showAudioFragment called");

        if (audioFragment == null) {
            AppLogger.error("MediaPlayerFragmentContainer", "AudioPlayerFragment is null");
            return;
        }
        View audioContainer = getView().findViewById(IdRes.audioContainer);
        if (audioContainer != null) {
            audioContainer.setVisibility(View.VISIBLE);
            audioContainer.setAlpha(1f);
        }
        if (messageBean != null) {
            audioFragment.playMessage(messageBean);
        }
    }

    /**
     * Same steps as showVideoFragment, for the image container and child.
     */
    private void showImageFragment(CameraMessageBean messageBean) {
        AppLogger.debug("MediaPlayerFragmentContainer", "showImageFragment called");

        if (imageFragment == null) {
            AppLogger.error("MediaPlayerFragmentContainer", "ImagePlayerFragment is null");
            return;
        }
        View imageContainer = getView().findViewById(IdRes.imageContainer);
        if (imageContainer != null) {
            imageContainer.setVisibility(View.VISIBLE);
            imageContainer.setAlpha(1f);
        }
        if (messageBean != null) {
            imageFragment.showImage(messageBean);
        }
    }

    /**
     * Without a view it returns before touching displayMode, so the type is kept. Otherwise every
     * container goes to GONE and displayMode becomes 103, so a caller that still needs the type
     * must save it first, as commitPendingSwitch does.
     */
    private void hideAllContainers() {
        AppLogger.debug("MediaPlayerFragmentContainer", "hideAllContainers called");

        View view = getView();
        if (view == null) {
            return;
        }

        View videoContainer = view.findViewById(IdRes.videoContainer);
        if (videoContainer != null) {
            videoContainer.setVisibility(View.GONE);
        }
        View imageContainer = view.findViewById(IdRes.imageContainer);
        if (imageContainer != null) {
            imageContainer.setVisibility(View.GONE);
        }
        View audioContainer = view.findViewById(IdRes.audioContainer);
        if (audioContainer != null) {
            audioContainer.setVisibility(View.GONE);
        }
        displayMode = 103;
    }

    /**
     * Chooses by displayMode: 100 and 104 stop the video child and 101 stops the audio child.
     * Every other value, including 102 and 103, only logs.
     */
    public void stopCurrentMedia() {
        AppLogger.debug("MediaPlayerFragmentContainer", "stopCurrentMedia called - current type: " + displayMode);

        switch (displayMode) {
            case 100:
            case 104:
                if (videoFragment != null) {
                    videoFragment.stopVideo();
                }
                break;
            case 101:
                if (audioFragment != null) {
                    audioFragment.stopAudio();
                }
                break;
            default:
                AppLogger.warn("MediaPlayerFragmentContainer", "No media to stop");
                break;
        }
    }

    /**
     * Ignores a null or unchanged id, so repeated calls for the same device keep playback.
     * Otherwise it stops current media, passes all old children to one transaction on the child
     * manager, then builds, adds and hides new children for the new device. A failure in that
     * transaction is logged and the rebuild goes ahead.
     */
    public void resetDevice(String newDeviceId) {
        if (newDeviceId == null || newDeviceId.equals(deviceId)) {
            return;
        }

        AppLogger.debug("MediaPlayerFragmentContainer", "resetWithDeviceId: " + deviceId + " -> " + newDeviceId);

        cancelPendingSwitch();
        stopCurrentMedia();

        try {
            if (getChildFragmentManager() != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (videoFragment != null) transaction.remove(videoFragment);
                if (imageFragment != null) transaction.remove(imageFragment);
                if (audioFragment != null) transaction.remove(audioFragment);
                transaction.commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            }
        } catch (Exception e) {
            AppLogger.error("MediaPlayerFragmentContainer", "Error removing child fragments: " + e.getMessage());
        }

        // Must change before initChildFragments, which passes deviceId into the new children.
        deviceId = newDeviceId;
        initChildFragments();
        addChildFragments();
        hideAllContainers();

        // Restore the video controls once the view has processed the new fragments
        if (settled && videoFragment != null && getView() != null) {
            getView().post(this::restoreVideoControlsDeferred);
        }
        displayMode = 103;

        AppLogger.debug("MediaPlayerFragmentContainer", "resetWithDeviceId completed");
    }

    /**
     * Same guard as restoreVideoControls; posted from resetDevice.
     */
    private void restoreVideoControlsDeferred() {
        if (videoFragment != null && videoFragment.getView() != null) {
            videoFragment.setControlsHidden(true);
        }
    }

    /**
     * False when no video child exists.
     */
    public boolean isVideoPlaying() {
        return videoFragment != null && videoFragment.isControllerPlaying();
    }

    /**
     * Does nothing unless the entry was enabled at creation and its view exists. Each call takes a
     * new sequence number and hides the entry at once, so the previous message's entry and click
     * never linger while the query runs. A null bean, a bean without media or a multi-lens device
     * keeps the entry hidden. A missing event time is sent as 0.
     */
    public void updateFeedbackEntry(CameraMessageBean messageBean) {
        if (!showAiFeedbackEntry || feedbackEntryView == null) {
            return;
        }
        int currentSeq = ++feedbackSeq;
        feedbackEntryView.setVisibility(View.GONE);
        feedbackEntryView.setOnClickListener(null);

        boolean hasMedia = MediaMessageUtils.hasMedia(messageBean);
        boolean multiLens = isMultiLens(deviceId);
        if (messageBean == null || !hasMedia || multiLens) {
            AppLogger.info("MediaPlayerFragmentContainer", "feedback entry skipped: msgNull=" + (messageBean == null)
                    + ", hasMedia=" + hasMedia + ", multiLens=" + multiLens + ", devId=" + deviceId);
            return;
        }
        String messageId = messageBean.getId();
        String msgCode = messageBean.getMsgCode();
        Long eventTime = EventTimeUtils.getEventTime(messageBean);
        long agentEventTime = eventTime == null ? 0L : eventTime;
        // The access query is asynchronous, and its callback carries currentSeq so a later call or
        // onDestroyView can invalidate it. Example: message 1 takes seq 5 and message 2 takes seq
        // 6; when message 1's result arrives, applyFeedbackEntry drops it.
        getFeedbackService().queryAccess(deviceId, (access) -> postFeedbackEntry(currentSeq, messageBean, messageId, msgCode, agentEventTime, access));
    }

    /**
     * Posts through the entry view so the change runs on that view's thread, whichever thread
     * delivered the access result. Returns if the view has already been cleared.
     */
    private void postFeedbackEntry(int currentSeq, CameraMessageBean messageBean,
                                   String messageId, String msgCode, long eventTime, boolean access) {
        View view = feedbackEntryView;
        if (view == null) {
            return;
        }
        view.post(() -> applyFeedbackEntry(currentSeq, access, messageBean, messageId, msgCode, eventTime));
    }

    /**
     * A stale result is dropped when the sequence has moved on or the view is gone. With access,
     * the entry shows and gets a click handler bound to this message's data; without access it
     * stays hidden.
     */
    private void applyFeedbackEntry(int currentSeq, boolean access,
                                    CameraMessageBean messageBean, String messageId, String msgCode, long eventTime) {
        if (feedbackEntryView == null || currentSeq != feedbackSeq) {
            return;
        }
        if (access) {
            feedbackEntryView.setVisibility(View.VISIBLE);
            feedbackEntryView.setOnClickListener(v -> onFeedbackEntryClick(messageBean, messageId, msgCode, eventTime, v));
        } else {
            feedbackEntryView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty id counts as single-lens. A device is treated as multi-lens when its camera config
     * reports video segmentation or its product category is one of three listed codes. A missing
     * SDK instance, config, device or product only makes the matching check false.
     */
    private boolean isMultiLens(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        ICameraConfigInfo config = cameraInstance == null ? null : cameraInstance.getCameraConfig(uuid);
        boolean segmentation = config != null && config.isSupportVideoSegmentation();
        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(uuid);
        String category = deviceBean == null || deviceBean.getProductBean() == null
                ? null : deviceBean.getProductBean().getCategory();
        AppLogger.info("MediaPlayerFragmentContainer",
                "multi-lens check: devId=" + uuid + ", segmentation=" + segmentation
                        + ", configNull=" + (config == null) + ", category=" + category);
        return segmentation || "smsxj".equals(category) || "nvr".equals(category) || "dvr".equals(category);
    }

    /**
     * Created on first use and then reused. onDestroyView releases it and clears the field, so the
     * next use builds a new one.
     */
    private ThingAiEventFeedbackService getFeedbackService() {
        if (feedbackService == null) {
            feedbackService = new ThingAiEventFeedbackService();
        }
        return feedbackService;
    }

    /**
     * The click runs at once only when the host has already reported this message ready; otherwise
     * the action is stored for onMessageReady. A null message id is always stored, and because
     * onMessageReady never matches null, such a click never runs.
     */
    private void onFeedbackEntryClick(CameraMessageBean messageBean, String messageId, String msgCode, long eventTime, View entryView) {
        Context context = entryView.getContext();
        Runnable action = () -> handleFeedbackClick(context, messageBean, messageId, msgCode, eventTime);
        if (messageId != null && messageId.equals(readyMessageId)) {
            action.run();
        } else {
            AppLogger.debug("MediaPlayerFragmentContainer", "feedback entry click deferred: enumeration not settled, msgId=" + messageId);
            pendingMessageId = messageId;
            pendingAction = action;
        }
    }

    /**
     * Touch events go only to the video child; returns false when there is none.
     */
    public boolean dispatchTouch(View tapTarget, MotionEvent event) {
        return videoFragment != null && videoFragment.dispatchTouch(tapTarget, event);
    }

    /**
     * The message is saved for this device before the mini app opens.
     */
    private void handleFeedbackClick(Context context, CameraMessageBean messageBean, String messageId, String msgCode, long eventTime) {
        TTTCameraManagerImpl.saveFeedbackMessage(deviceId, messageId, messageBean);
        openFeedbackMiniApp(context, deviceId, messageId, msgCode, eventTime);
    }

    /**
     * Returns without a context. Builds the mini-app address with device id, message id, event
     * time, the device's time zone id and message code as query parameters, turning null strings
     * into empty ones. Opens it through the router on the miniApp route, with the address in a url
     * extra.
     */
    private void openFeedbackMiniApp(Context context, String deviceId, String messageId, String msgCode, long eventTime) {
        if (context == null) {
            return;
        }
        String url = Uri.parse("godzilla://MINI_APP_ID/pages/feedback/index")
                .buildUpon()
                .appendQueryParameter("devId", deviceId == null ? "" : deviceId)
                .appendQueryParameter("msgIdStr", messageId == null ? "" : messageId)
                .appendQueryParameter("eventTime", String.valueOf(eventTime))
                .appendQueryParameter("timeZoneId", DateUtils.getTimeZone(deviceId).getID())
                .appendQueryParameter("msgCode", msgCode == null ? "" : msgCode)
                .toString();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        AppLogger.debug("MediaPlayerFragmentContainer", "launch feedback miniapp for msgId=" + messageId);
        Router2.open(new RouteBuilder(context, "miniApp")
                .withExtras(bundle));
    }

    /**
     * Null after onDestroyView and before the first onCreateView.
     */
    public ImagePlayerFragment getImageFragment() {
        return imageFragment;
    }

    public void setOnFragmentClickEventListener(OnFragmentClickEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Each relay reads eventListener when the event fires, so with no listener set the event is
     * dropped. Feedback clicks go to enterFeedbackMode instead of the outer listener.
     */
    private OnClickEventListener createClickListener() {
        return new OnClickEventListener() {
            @Override
            public void onFeedbackClick(View v) {
                enterFeedbackMode(v);
            }

            @Override
            public void onBack() {
                if (eventListener != null) {
                    eventListener.onBack();
                }
            }

            @Override
            public void onFullscreenChanged(boolean isFullscreen) {
                if (eventListener != null) {
                    eventListener.onFullscreenChanged(isFullscreen);
                }
            }

            @Override
            public void onStopped() {
                if (eventListener != null) {
                    eventListener.onStopped();
                }
            }

            @Override
            public void onPrevious() {
                if (eventListener != null) {
                    eventListener.onPreviousMessageRequested();
                }
            }

            @Override
            public void onNext() {
                if (eventListener != null) {
                    eventListener.onNextMessageRequested();
                }
            }
        };
    }

    /**
     * The view passed in is the one the child reported; it is hidden here and shown again by the
     * toggle. toggleButton must already be bound by onViewCreated. Each call replaces the toggle's
     * click handler, so only the most recently hidden view gets restored.
     */
    private void enterFeedbackMode(View videoContainer) {
        videoContainer.setVisibility(View.GONE);
        toggleButton.setVisibility(View.VISIBLE);
        if (eventListener != null) {
            eventListener.onFeedbackShown();
        }
        if (audioFragment != null) {
            audioFragment.setFullscreen(true);
        }
        if (imageFragment != null) {
            imageFragment.setFullscreen(true);
        }
        // Reverses the entry: shows the view, hides the toggle and tells the listener. It also
        // takes the audio and image children out of fullscreen and passes false to the video
        // child's onScreenModeChanged.
        toggleButton.setOnClickListener(v -> {
            videoContainer.setVisibility(View.VISIBLE);
            toggleButton.setVisibility(View.GONE);
            if (eventListener != null) {
                eventListener.onPlaybackStarted();
            }
            if (videoFragment != null) {
                videoFragment.onScreenModeChanged(false);
            }
            if (audioFragment != null) {
                audioFragment.setFullscreen(false);
            }
            if (imageFragment != null) {
                imageFragment.setFullscreen(false);
            }
        });
    }

    /**
     * Callbacks to the host. onMediaTypeDetermined has an empty default, so a host may leave it
     * out.
     */
    public interface OnFragmentClickEventListener {
        default void onMediaTypeDetermined(int messageType) {
        }

        void onFullscreenChanged(boolean isFullscreen);

        void onBack();

        void onStopped();

        void onPlaybackStarted();

        void onFeedbackShown();

        void onPreviousMessageRequested();

        void onNextMessageRequested();
    }

    /**
     * Callbacks raised by the children; createClickListener turns them into calls on
     * OnFragmentClickEventListener or into enterFeedbackMode.
     */
    public interface OnClickEventListener {
        void onFeedbackClick(View v);

        void onFullscreenChanged(boolean isFullscreen);

        void onBack();

        void onStopped();

        void onPrevious();

        void onNext();
    }
}
