/*
 * Base screen for viewing a single camera message's media, which reads its title, time, URL and id
 * from the launching intent in onCreate and wires the title bar, play and delete buttons. An
 * optional cloud-storage banner is shown from a banner bean, sized to the loaded image, and hidden
 * for a day after the user closes it, using per-device preferences. A bird-identity service, if
 * one is registered, is queried in two chained steps whose combined result is passed to subclasses
 * through onRecognitionStateChanged. Subclasses supply deleteMessage and may take over the play
 * button through handlePlayClick.
 */
package com.calverex.smart.ipc.messagecenter.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.utils.StatusBarCompat;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.ConfirmCancelButtons;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import unnamed.ActivityLauncher;
import unnamed.ActivityMessageMediaBinding;
import unnamed.AppContext;
import unnamed.CameraLog;
import unnamed.ColorResources;
import unnamed.CommonColors;
import unnamed.DateUtils;
import unnamed.DeviceSpStore;
import unnamed.DialogConfig;
import unnamed.DialogFactory;
import unnamed.Dialogs;
import unnamed.EventTracker;
import unnamed.ImageLoadSource;
import unnamed.MessageMediaIds;
import unnamed.MessageStrings;
import unnamed.ServiceManager;
import unnamed.ThemeColors;
import unnamed.TrackEvent;
import unnamed.UrlRouter;
import unnamed.VideoAccessHelper;

public abstract class BaseMessageMediaActivity extends BaseCameraActivity {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long BANNER_CLOSE_EXPIRY_MILLIS = 24L * 60 * 60 * 1000;

    private TextView titleView;

    private TextView timeView;

    private ImageView playButton;

    private ImageView deleteButton;

    /**
     * True when the intent's "message_obj" extra is set; such messages never get a delete button.
     */
    protected boolean isMessageObj;

    protected ActivityMessageMediaBinding binding;

    /**
     * Per-device preference store created in initData from the camera uuid or devId; it holds the
     * banner close time across launches.
     */
    private DeviceSpStore bannerPrefs;

    /**
     * Last banner bean given to showCloudBanner; kept even when the banner is hidden so the image
     * click and orientation changes can read it.
     */
    private CameraCloudBannerBean cloudBannerBean;

    /**
     * Set only by updateCloudStatus; stays null until that is called.
     */
    protected CloudStatusBean cloudStatus;

    protected VideoAccessHelper videoAccessHelper;

    private AbsCameraBirdIdentityService birdIdentityService;

    /**
     * Set by the capacity query; null-check order means it is read only after that query succeeds.
     */
    private boolean hasBirdIdentity;

    /**
     * True when the device has bird identity or the recognition service is RUNNING; recomputed
     * only when the second service query succeeds.
     */
    protected boolean recognizing;

    /**
     * Parts of the media URL before and after its last '@'; both stay empty when there is no URL
     * or it has no '@'.
     */
    protected String mediaHost = "";

    protected String mediaUser = "";

    protected RecognitionServiceEnum recognitionService = RecognitionServiceEnum.DEFAULT;

    // The banner stays hidden for a day after the user closed it
    private boolean shouldShowBanner() {
        // -1 means the banner was never closed. A clock set earlier than the stored time also
        // shows it. Example: closed at T, checked at T+1h gives a difference below one day, so it
        // stays hidden; at T+24h it shows again.
        long closeBannerTime = bannerPrefs.getLong("close_banner_time", -1L);
        return (closeBannerTime == -1L
                || System.currentTimeMillis() <= closeBannerTime
                || System.currentTimeMillis() - closeBannerTime >= BANNER_CLOSE_EXPIRY_MILLIS);
    }

    private void showDeleteDialog(String eventId) {
        // Only the confirm button deletes; any other click just closes the dialog, since the
        // handler returns true for every click.
        DialogFactory.getInstance().getConfirmAndCancelDialog(this, getString(MessageStrings.deleteConfirmTitle), "",
                getString(MessageStrings.confirmText), getString(MessageStrings.cancelText),
                getResources().getColor(ColorResources.confirmColor), getResources().getColor(CommonColors.cancelColor),
                true, false, new DialogBuilder.DialogClick() {
            @Override
            public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK click) {
                switch (click) {
                    case TYPE_CONFIRM:
                        deleteMessage(eventId);
                        break;
                    default:
                        break;
                }
                return true;
            }
        }).show();
    }

    // Fits the banner to the screen width, keeping the image's aspect ratio
    private void resizeBanner(int imageWidth, int imageHeight) {
        // A zero or negative size, such as a drawable with no intrinsic size (-1), leaves the
        // layout untouched and avoids division by zero.
        if (imageWidth > 0 && imageHeight > 0) {
            CameraLog.e("BaseCameraMediaActivity2", "width=" + imageWidth + ",height=" + imageHeight);
            WindowManager windowManager = (WindowManager) getSystemService("window");
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            // Uses the shorter screen side so landscape does not widen the banner. Example:
            // 1080×2340 screen and a 750×300 image give width 1080 and height 1080×300/750 = 432.
            if (widthPixels > heightPixels) {
                widthPixels = heightPixels;
            }
            ViewGroup.LayoutParams layoutParams = binding.bannerLayout.getLayoutParams();
            layoutParams.width = widthPixels;
            layoutParams.height = (int) ((float) widthPixels * imageHeight / imageWidth);
            binding.bannerLayout.setLayoutParams(layoutParams);
            CameraLog.e("BaseCameraMediaActivity2",
                    "view width=" + layoutParams.width + ",height=" + layoutParams.height);
            int lineHeight = binding.bannerDesc.getLineHeight();
            // A zero line height falls back to 20 px so the division below cannot fail.
            if (lineHeight == 0) {
                lineHeight = 20;
            }
            int height = binding.bannerDesc.getHeight();
            // Caps the description to as many whole lines as fit its current height; a view not
            // yet laid out reports 0 and is skipped.
            if (height > 0) {
                binding.bannerDesc.setMaxLines(height / lineHeight);
            }
        }
    }

    private void initData() {
        String cameraUuid = getIntent().getStringExtra("extra_camera_uuid");
        // The camera uuid extra takes precedence; devId is used only when the uuid is null or
        // empty.
        String devId = TextUtils.isEmpty(cameraUuid) ? getIntent().getStringExtra("devId") : cameraUuid;
        bannerPrefs = new DeviceSpStore(this, devId);
        String mediaId = getIntent().getStringExtra("message_media_id");
        // Assigns and tests the flag in one step; the delete button's listener is cleared in the
        // hidden case so it cannot fire.
        if (isMessageObj = getIntent().getBooleanExtra("message_obj", false)) {
            deleteButton.setVisibility(View.GONE);
            deleteButton.setOnClickListener(null);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog(mediaId);
                }
            });
        }
        long mediaDate = getIntent().getLongExtra("message_media_date", 0L);
        String mediaTitle = getIntent().getStringExtra("message_media_title");
        String mediaUrl = getIntent().getStringExtra("message_media_url");
        // When no plain URL is passed, a hex-encoded one is decoded to bytes and turned into a
        // string with the platform default charset.
        if (TextUtils.isEmpty(mediaUrl)) {
            String hexUrl = getIntent().getStringExtra("hexUrl");
            if (!TextUtils.isEmpty(hexUrl)) {
                byte[] urlBytes = HexUtil.hexStringToBytes(hexUrl);
                if (urlBytes != null) {
                    mediaUrl = new String(urlBytes);
                }
            }
        }
        if (!TextUtils.isEmpty(mediaUrl) && mediaUrl.contains("@")) {
            // Splits at the last '@', so "a@b@c" gives host "a@b" and user "c".
            mediaHost = mediaUrl.substring(0, mediaUrl.lastIndexOf('@'));
            mediaUser = mediaUrl.substring(mediaUrl.lastIndexOf('@') + 1);
        }
        // The date extra is in seconds, so it is multiplied by 1000 for the formatter. It is shown
        // in the device's own time zone, with 24-hour or 12-hour style following the phone
        // setting; a missing or zero date leaves the time view untouched.
        if (mediaDate > 0L) {
            String pattern = DateUtils.is24HourFormat() ? "HH:mm:ss" : "hh:mm:ss a";
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setTimeZone(DateUtils.getDeviceTimeZone(mDevId));
            timeView.setText(format.format(mediaDate * 1000L));
        }
        titleView.setText(mediaTitle);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A subclass that returns true from handlePlayClick fully replaces the default
                // launch.
                if (handlePlayClick()) {
                    return;
                }
                ActivityLauncher.launch(BaseMessageMediaActivity.this);
            }
        });
        binding.bannerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.bannerLayout.setVisibility(View.GONE);
                // Stores the close time that shouldShowBanner compares against, so the banner
                // stays hidden for a day across launches.
                bannerPrefs.putLong("close_banner_time", System.currentTimeMillis());
            }
        });
        binding.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cloudBannerBean != null) {
                    // Access type 0 opens the cloud storage page for this device, 1 routes the
                    // banner's URL to a web page, and any other value or a missing bean does
                    // nothing.
                    if (cloudBannerBean.getVideoAccessType() == 0) {
                        videoAccessHelper.openCloudStorage(BaseMessageMediaActivity.this, mDevId);
                    } else if (cloudBannerBean.getVideoAccessType() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("bizOwner", "ipc");
                        bundle.putString("Uri", cloudBannerBean.getVideoAccessUrl());
                        UrlRouter.execute(UrlRouter.makeBuilder(AppContext.getApplication(), "thingweb", bundle));
                    }
                }
            }
        });
    }

    private void initView() {
        titleView = (TextView) findViewById(MessageMediaIds.tvTitle);
        timeView = (TextView) findViewById(MessageMediaIds.tvTime);
        deleteButton = (ImageView) findViewById(MessageMediaIds.ivDelete);
        playButton = (ImageView) findViewById(MessageMediaIds.ivPlay);
    }

    /**
     * Hook called with the combined recognition result after both bird-identity queries succeed;
     * empty by default.
     */
    protected void onRecognitionStateChanged(boolean recognizing) {
    }

    protected void releaseBirdIdentityService() {
        AbsCameraBirdIdentityService service = this.birdIdentityService;
        // The reference is cleared only when a presenter exists, so a service without a presenter
        // is kept.
        if (service != null && service.getPresenter() != null) {
            this.birdIdentityService.getPresenter().onDestroy();
            this.birdIdentityService = null;
        }
    }

    protected void showBuyCloudStorageDialog() {
        ConfirmCancelButtons buttons = new ConfirmCancelButtons(this, getString(MessageStrings.cancelText),
                getString(MessageStrings.purchaseText), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onCancel(Object o) {
                return true;
            }

            @Override
            public boolean onConfirm(Object o) {
                // Purchase is delegated to the bird-identity presenter; without the service,
                // confirming only closes the dialog.
                if (birdIdentityService != null) {
                    birdIdentityService.getPresenter().buyCloudStorage(mDevId, BaseMessageMediaActivity.this);
                }
                return true;
            }
        });
        buttons.setButtonColors(ContextCompat.getColor(this, ThemeColors.highlightColor),
                ContextCompat.getColor(this, CommonColors.cancelColor));
        Dialogs.Builder.newBuilder()
                .content(new DialogConfig(this, getString(MessageStrings.cloudStorageTitle),
                        getString(MessageStrings.cloudStorageTip), true))
                .controller(buttons)
                .cancelable(Boolean.TRUE)
                .build()
                .show(this);
    }

    /**
     * Looks up the service by class name; when none is registered, every later step is skipped and
     * recognition stays off.
     */
    protected void initBirdIdentityService() {
        AbsCameraBirdIdentityService service = (AbsCameraBirdIdentityService) ServiceManager.getInstance()
                .findService(AbsCameraBirdIdentityService.class.getName());
        this.birdIdentityService = service;
        if (service == null) {
            return;
        }
        service.initPresenter(mDevId, null);
        AbsCameraBirdIdentityService current = this.birdIdentityService;
        if (current != null && current.getPresenter() != null) {
            // Two chained calls: the capability query first, then, only on its success, the
            // "bird_identify" service state. A failed capability query sets the flag false and
            // skips the second call; a failed second call leaves recognition state unchanged.
            this.birdIdentityService.getPresenter().getBirdIdentityCapacity(mDevId,
                    new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse response, Boolean capable, String apiName) {
                    hasBirdIdentity = false;
                }

                @Override
                public void onSuccess(BusinessResponse response, Boolean capable, String apiName) {
                    hasBirdIdentity = capable;
                    if (birdIdentityService != null && birdIdentityService.getPresenter() != null) {
                        birdIdentityService.getPresenter().getBirdIdentityService("bird_identify",
                                new Business.ResultListener<RecognitionServiceEnum>() {
                            @Override
                            public void onFailure(BusinessResponse response, RecognitionServiceEnum serviceState,
                                                  String apiName) {
                            }

                            @Override
                            public void onSuccess(BusinessResponse response, RecognitionServiceEnum serviceState,
                                                  String apiName) {
                                recognitionService = serviceState;
                                // Either the device capability or a RUNNING service is enough to
                                // mark recognition as active.
                                recognizing = hasBirdIdentity || recognitionService == RecognitionServiceEnum.RUNNING;
                                onRecognitionStateChanged(recognizing);
                            }
                        });
                    }
                }
            });
        }
    }

    protected boolean isNvrOrDvr(String devId) {
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // Unknown devices are treated as neither NVR nor DVR.
        if (deviceBean == null) {
            return false;
        }
        String category = deviceBean.getProductBean().getCategory();
        return category.equals("nvr") || category.equals("dvr");
    }

    // Lets subclasses take over the play button; returning true skips the default action
    protected boolean handlePlayClick() {
        return false;
    }

    protected void updateCloudStatus(TextView view, CloudStatusBean cloudStatus) {
        this.cloudStatus = cloudStatus;
        // Only status 10010 selects the special text; every other status uses the default.
        if (cloudStatus.getStatus() == 10010) {
            view.setText(MessageStrings.cloudStatusSpecialText);
        } else {
            view.setText(MessageStrings.cloudStatusDefaultText);
        }
    }

    @Override
    public void finishActivity() {
        // Returns the media id under "id" with result code 0, so the caller can tell which message
        // was open.
        String mediaId = getIntent().getStringExtra("message_media_id");
        Intent intent = new Intent();
        intent.putExtra("id", mediaId);
        setResult(0, intent);
        super.finishActivity();
    }

    @Override
    protected String getPageName() {
        return "BaseCameraMediaActivity2";
    }

    public void showPrompt() {
        showToast(MessageStrings.promptText);
    }

    @Override
    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, ThemeColors.statusBarColor));
    }

    public void trackDeleteMessage(String msgId) {
        // previewType is always "0" here; the activity's identity hash code is passed along with
        // the event.
        HashMap map = new HashMap<>();
        map.put("previewType", "0");
        map.put("msgId", msgId);
        EventTracker.trackEvent(mDevId, TrackEvent.Action.DELETE_MESSAGE, TrackEvent.Scene.NONE, map,
                System.identityHashCode(this));
    }

    public void showCloudBanner(CameraCloudBannerBean bannerBean) {
        // Stored before the flag check so later clicks and orientation changes see the latest
        // bean.
        this.cloudBannerBean = bannerBean;
        if (1 == bannerBean.getVideoCloudStorageBanner()) {
            // When the banner flag is 1 but the close window is still active, visibility is left
            // as it is.
            if (shouldShowBanner()) {
                binding.bannerLayout.setVisibility(View.VISIBLE);
                binding.bannerTitle.setText(bannerBean.getVideoBannerTitle());
                binding.bannerDesc.setText(bannerBean.getVideoBannerDesc());
                // The listener sizes the banner from the loaded drawable's intrinsic size and
                // returns false in both callbacks, so Glide still puts the image into the view.
                Glide.with(binding.bannerImage).load(bannerBean.getVideoBannerImgUrl())
                        .Q0(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target,
                                                   ImageLoadSource dataSource, boolean isFirstResource) {
                        if (drawable == null) {
                            return false;
                        }
                        resizeBanner(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return false;
                    }
                }).into(binding.bannerImage);
            }
        } else {
            binding.bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Landscape always hides the banner. Portrait re-shows it only under the same rules as
        // showCloudBanner, using the stored bean.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            CameraCloudBannerBean bannerBean = this.cloudBannerBean;
            if (bannerBean != null && 1 == bannerBean.getVideoCloudStorageBanner() && shouldShowBanner()) {
                binding.bannerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            binding.bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding and helper must exist before initView and initData, because initData wires
        // click handlers that use binding and videoAccessHelper.
        binding = ActivityMessageMediaBinding.inflate(getLayoutInflater());
        videoAccessHelper = new VideoAccessHelper();
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    /**
     * Called from the delete confirmation with the media id taken from the launching intent.
     */
    abstract void deleteMessage(String mediaId);
}
