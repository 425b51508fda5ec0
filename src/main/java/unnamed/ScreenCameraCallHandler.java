/*
 * Shows an incoming-call alert for a camera device and tears it down when the call ends.
 * startCallService checks notification permissions and queues ScreenCameraWorker with the call
 * data. onStartCommand then stores the bundle, registers this object with the call SDK, sets the
 * shared instance and posts a heads-up, full-screen notification with accept and reject actions, a
 * ringtone channel and looping vibration. Call-state callbacks, timeouts and the reject broadcast
 * all lead to the same teardown. That teardown cancels the notification, unregisters from the SDK,
 * stops vibration and clears the shared instance, so a later call can start.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.call.module.api.ThingCallSDK;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.call.module.api.ui.ICallInterface;
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.ipccamerasdk.dp.DpHelper;
import com.calverex.smart.camera.panelimpl.screen.bean.ChannelInfo;
import com.calverex.smart.camera.panelimpl.screen.push.ScreenCameraCallBroadcastReceiver;
import com.calverex.smart.camera.panelimpl.screen.push.ScreenCameraWorker;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelUiService;
import com.calverex.smart.ipc.panel.api.AbsCameraPushService;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Implements the call SDK's UI interface so that the call service can push state changes and a
 * listener into this object. Only one instance is meant to be active at a time, and it is tracked
 * through sharedInstance.
 */
public class ScreenCameraCallHandler implements ICallInterface {
    /**
     * Set in the static block at the end of the class. It is the user-visible name given when the
     * high-importance call channel is created.
     */
    private static final String channelName;
    /**
     * The action string that marks the reject broadcast; handleNotificationAction compares
     * incoming intents against it.
     */
    private static final String rejectAction;
    /**
     * Non-null while a call alert is active. startCallService reads it to refuse a second call,
     * and onDestroy sets it back to null.
     */
    private static ScreenCameraCallHandler sharedInstance;
    private String content;
    private String deviceId;
    private CameraDeviceHelper cameraDeviceHelper = null;
    /**
     * Holds the channel number read from the device's channel data point in showNotification. It
     * stays null when the device lacks that data point.
     */
    private Integer channelNumber = null;

    /**
     * Supplied by the call SDK through E1 and returned by u2. On reject its c() method is called
     * before the alert is torn down.
     */
    private ICallInterfaceListener listener;
    private RemoteViews remoteViews;
    private PendingIntent rejectIntent;
    private PendingIntent acceptIntent;
    /**
     * The bundle from onStartCommand. It is reused as extras for the content intent and the reject
     * intent, and is merged into the accept intent's params.
     */
    private Bundle params;
    private String url;
    private Vibrator vibrator;
    private ThingCall thingCall;
    private String title;
    /**
     * Posts teardown to the main looper, so the SDK callbacks x1 and timeout can call from any
     * thread while clear() always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // Message 1 ends the incoming call
            if (1 == message.what) {
                ScreenCameraCallHandler.this.clear();
                return false;
            }
            return false;
        }
    });

    /**
     * Funnels every teardown path into onDestroy, so stopRinging and the null-bundle case release
     * the same resources.
     */
    private void reset() {
        onDestroy();
    }

    /**
     * Order matters: the notification with id 203 is cancelled first, and the SDK interface,
     * vibration and shared instance are released after it through stopRinging.
     */
    private void clear() {
        DebugLogger.info("ScreenCameraCallHandler", "clear");
        stopForeground(true);
        stopRinging();
    }

    /**
     * Releases everything tied to the current call. Once it has run, getSharedInstance creates a
     * fresh empty instance and startCallService stops treating the service as busy.
     */
    public void onDestroy() {
        DebugLogger.info("ScreenCameraCallHandler", "onDestroy, sharedInstance = null");
        releaseCallInterface();
        stopVibration();
        sharedInstance = null;
    }

    /**
     * Unregisters only if a call was registered, then drops the reference, so a second call is a
     * no-op.
     */
    private void releaseCallInterface() {
        if (this.thingCall != null) {
            DebugLogger.info("ScreenCameraCallHandler", "removeCallInterface");
            if (ThingCallSDK.INSTANCE.getCallModelService() != null) {
                ThingCallSDK.INSTANCE.getCallModelService().removeCallInterface(this.thingCall, this);
            }
            this.thingCall = null;
        }
    }

    /**
     * Entry point for a new call. With a null bundle it tears down and returns 2 at once.
     * Otherwise it registers with the call SDK before publishing itself as the shared instance,
     * builds the device helper for the camera UUID and shows the notification. The url argument
     * becomes the router target that the accept and content intents use.
     */
    public int onStartCommand(Bundle bundle, String url) {
        DebugLogger.info("ScreenCameraCallHandler", "onStartCommand");
        if (bundle == null) {
            DebugLogger.warn("ScreenCameraCallHandler", "bundle is null");
            reset();
            return 2;
        }
        String cameraUuid = bundle.getString("extra_camera_uuid");
        this.params = bundle;
        // The call object is optional. Without it, or without a call model service, the SDK is
        // never told that the UI launched, and no state callbacks will arrive.
        this.thingCall = (ThingCall) bundle.getParcelable("thing_call");
        if (this.thingCall != null && ThingCallSDK.INSTANCE.getCallModelService() != null) {
            ThingCallSDK.INSTANCE.getCallModelService().launchUISuccess(this.thingCall, null);
            ThingCallSDK.INSTANCE.getCallModelService().addCallInterface(this.thingCall, this);
        }
        this.deviceId = cameraUuid;
        this.title = bundle.getString("title");
        this.content = bundle.getString("content");
        this.url = url;
        DebugLogger.info("ScreenCameraCallHandler", "onStartCommand, sharedInstance");
        sharedInstance = this;
        // Created before start() because showNotification uses it to read the channel data point.
        this.cameraDeviceHelper = new CameraDeviceHelper(this.deviceId, this, 0);
        start();
        return 2;
    }

    private void start() {
        showNotification();
    }

    /**
     * Builds and posts the call notification, and starts vibration only if posting succeeds. If
     * posting throws, the whole alert is torn down.
     */
    @SuppressLint({"ResourceAsColor"})
    public void showNotification() {
        int smallIconResId;
        AbsCameraPushService absCameraPushService = (AbsCameraPushService) ServiceManager.getInstance().getService(AbsCameraPushService.class.getName());
        if (absCameraPushService != null) {
            smallIconResId = absCameraPushService.getNotificationSmallIconResId();
        } else {
            smallIconResId = 0;
        }
        // A zero icon id means no push service or no icon was configured, so a bundled drawable
        // stands in to keep the builder valid.
        if (smallIconResId == 0) {
            DebugLogger.warn("ScreenCameraCallHandler", "redId == 0");
            smallIconResId = R.drawable.transpant_bg;
        }
        Intent intent;
        AbsCameraPanelUiService absCameraPanelUiService = (AbsCameraPanelUiService) ServiceManager.getInstance().getService(AbsCameraPanelUiService.class.getName());
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 29 and above, while the app is in the background, the content intent opens the
        // screen-camera activity directly with the bundle as extras. Otherwise it goes through the
        // router action with url and params. The reject intent copies whichever extras were chosen
        // here.
        if (sdkInt >= 29 && PlaybackDefaults.isInBackground()) {
            intent = new Intent(PlaybackDefaults.getContext(), absCameraPanelUiService.getScreenCameraActivityClass(this.deviceId));
            intent.putExtras(this.params);
            DebugLogger.info("ScreenCameraCallHandler", "showIncoming App OnBackground");
        } else {
            intent = new Intent();
            intent.setAction("com.calverex.smart.action.router");
            intent.setPackage(PlaybackDefaults.getContext().getPackageName());
            intent.putExtra("url", this.url);
            intent.putExtra("params", this.params);
            DebugLogger.info("ScreenCameraCallHandler", "showIncoming App not Background");
        }
        PendingIntent contentIntent = PendingIntent.getActivity(PlaybackDefaults.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(PlaybackDefaults.getContext()).setSmallIcon(smallIconResId).setContentTitle(PlaybackDefaults.getContext().getString(R.string.notification_incoming_call_message)).setContentText(this.title).setSubText(this.content).setContentIntent(contentIntent).setAutoCancel(false);
        builder.setPriority(Notification.PRIORITY_MAX);
        Uri soundUri = Uri.parse(SoundUris.to(13).medialFile);
        // Notification channels exist only from API 26. Below that, the sound is set on the
        // builder instead of on a channel.
        if (sdkInt >= 26) {
            boolean needCreate = true;
            try {
                NotificationManager notificationManager = (NotificationManager) PlaybackDefaults.getContext().getSystemService("notification");
                // Any leftover channel with the older id is removed, so only the current channel
                // remains.
                NotificationChannel oldChannel = notificationManager.getNotificationChannel("thing_screen_camera_front");
                if (oldChannel != null) {
                    notificationManager.deleteNotificationChannel(oldChannel.getId());
                }
                // Recreate the call channel if its importance, sound or vibration were changed
                NotificationChannel callChannel = notificationManager.getNotificationChannel("thing_screen_camera_front_new");
                if (callChannel != null) {
                    // Once an app has created a channel, the user controls its importance, sound
                    // and vibration, and the app cannot change them back. A channel whose
                    // importance is below 4, whose sound differs from the ringtone or whose
                    // vibration is off is deleted so that it can be created again with these
                    // settings.
                    if (callChannel.getImportance() < 4 || !soundUri.equals(callChannel.getSound()) || !callChannel.shouldVibrate()) {
                        DebugLogger.debug("ScreenCameraCallHandler", "User messed up the notification channel; deleting it and creating a proper one");
                        notificationManager.deleteNotificationChannel("thing_screen_camera_front_new");
                    } else {
                        needCreate = false;
                        DebugLogger.debug("ScreenCameraCallHandler", "needCreate = false no need create channel");
                    }
                }
                // Runs when no channel exists or the old one was just deleted. Any exception here
                // is logged, and the builder still targets the channel id.
                if (needCreate) {
                    NotificationChannels.ensureCreated();
                    NotificationChannel channel = new NotificationChannel("thing_screen_camera_front_new", channelName, 4);
                    channel.setBypassDnd(true);
                    channel.setSound(Uri.parse(SoundUris.to(13).medialFile), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    channel.setLockscreenVisibility(-1);
                    channel.enableLights(true);
                    channel.canShowBadge();
                    channel.enableVibration(true);
                    notificationManager.createNotificationChannel(channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLogger.warn("ScreenCameraCallHandler", "NotificationManager createNotificationChannel failed");
            }
            builder.setChannelId("thing_screen_camera_front_new");
        } else {
            builder.setSound(soundUri, 2);
        }
        // Reject goes to ScreenCameraCallBroadcastReceiver as a broadcast, so the call can be
        // declined without opening any activity.
        Intent rejectActionIntent = new Intent(PlaybackDefaults.getContext(), ScreenCameraCallBroadcastReceiver.class);
        rejectActionIntent.setAction(rejectAction);
        rejectActionIntent.putExtras(intent.getExtras());
        this.rejectIntent = PendingIntent.getBroadcast(PlaybackDefaults.getContext(), 0, rejectActionIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.camera_speaker_btn_cancel, "", this.rejectIntent);
        Intent acceptActionIntent = new Intent("com.calverex.smart.action.router");
        acceptActionIntent.putExtra("url", this.url);
        // The accept path adds extra_screen_camera_auto_accept=true before merging params, so the
        // opened panel can answer right away.
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_screen_camera_auto_accept", true);
        bundle.putAll(this.params);
        acceptActionIntent.putExtra("params", bundle);
        acceptActionIntent.setPackage(ServiceLocator.getApplication().getPackageName());
        acceptActionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.acceptIntent = PendingIntent.getActivity(PlaybackDefaults.getContext(), 0, acceptActionIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.camera_speaker_btn_active, "", this.acceptIntent);
        builder.setShowWhen(false);
        builder.setColor(-1353943);
        builder.setVibrate(new long[0]);
        builder.setCategory("call");
        // The same intent used for taps also serves as the full-screen intent, which lets the call
        // take over the screen when the device allows it.
        builder.setFullScreenIntent(contentIntent, true);
        Notification notification = builder.build();
        DeviceTierUtil deviceTierUtil = DeviceTierUtil.INSTANCE;
        // Devices in any of the four tiers get the full-screen widget layout; all others get the
        // compact access layout.
        if (deviceTierUtil.isTierOne() || deviceTierUtil.isTierTwo() || deviceTierUtil.isTierThree() || deviceTierUtil.isTierFour()) {
            this.remoteViews = new RemoteViews(PlaybackDefaults.getContext().getPackageName(), R.layout.panel_widget_screen_camera_full);
        } else {
            this.remoteViews = new RemoteViews(PlaybackDefaults.getContext().getPackageName(), R.layout.push_screen_camera_access);
        }
        // The title line is the localized incoming-call prefix followed by the title from the
        // bundle.
        this.remoteViews.setTextViewText(R.id.title, PlaybackDefaults.getContext().getString(R.string.screen_camera_desc_incoming) + this.title);
        try {
            if (this.cameraDeviceHelper != null) {
                // The channel row is shown only when the device supports ipc_c_switch_channel. A
                // missing data point or a failed read throws, and the catch block hides the row
                // instead of failing the notification.
                if (new DpHelper(this.deviceId).querySupportByDPCode("ipc_c_switch_channel")) {
                    this.channelNumber = this.cameraDeviceHelper.getDpValue("ipc_c_switch_channel", ChannelInfo.class).getCc();
                    this.remoteViews.setViewVisibility(R.id.channel, 0);
                    this.remoteViews.setTextViewText(R.id.channel, PlaybackDefaults.getContext().getString(R.string.screen_camera_desc_channel) + this.channelNumber);
                    DebugLogger.info("ScreenCameraCallHandler", "ipc_c_switch_channel = " + this.channelNumber + " mDevId " + this.deviceId);
                } else {
                    this.remoteViews.setViewVisibility(R.id.channel, 8);
                }
            }
        } catch (Exception e) {
            this.remoteViews.setViewVisibility(R.id.channel, 8);
            DebugLogger.info("ScreenCameraCallHandler", e.getMessage());
        }
        // The custom layout's buttons reuse the same accept and reject PendingIntents as the
        // builder actions, so both paths behave the same.
        this.remoteViews.setOnClickPendingIntent(R.id.acceptButton, this.acceptIntent);
        this.remoteViews.setOnClickPendingIntent(R.id.rejectButton, this.rejectIntent);
        // The same RemoteViews is assigned to the collapsed, expanded and heads-up slots of the
        // built notification.
        notification.bigContentView = this.remoteViews;
        notification.headsUpContentView = this.remoteViews;
        notification.contentView = this.remoteViews;
        try {
            int icon = PlaybackDefaults.getContext().getPackageManager().getPackageInfo(PlaybackDefaults.getContext().getApplicationInfo().packageName, 0).applicationInfo.icon;
            builder.setLargeIcon(BitmapFactory.decodeResource(PlaybackDefaults.getContext().getResources(), icon));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            DebugLogger.info("ScreenCameraCallHandler", "NotificationManager startForeground");
            ((NotificationManager) PlaybackDefaults.getContext().getSystemService("notification")).notify(203, notification);
            startVibration();
        } catch (Exception e) {
            DebugLogger.warn("ScreenCameraCallHandler", "startForeground Exception：" + e);
            stopRinging();
        }
    }

    /**
     * Only the reject action is handled. The SDK listener hears about it first, then the
     * notification is removed and the alert is fully torn down. Other actions are only logged.
     */
    public void handleNotificationAction(Intent intent) {
        DebugLogger.debug("ScreenCameraCallHandler", "handleNotificationAction " + intent.getAction());
        if (rejectAction.equals(intent.getAction())) {
            if (this.listener != null) {
                this.listener.c();
            }
            stopForeground(true);
            stopRinging();
        }
    }

    /**
     * Never returns null. If no call is active it creates and registers an empty instance, which
     * has no bundle, device id or call until onStartCommand fills them.
     */
    public static ScreenCameraCallHandler getSharedInstance() {
        if (sharedInstance == null) {
            DebugLogger.warn("ScreenCameraCallHandler", "sharedInstance is null");
            ScreenCameraCallHandler screenCameraCallHandler = new ScreenCameraCallHandler();
            sharedInstance = screenCameraCallHandler;
            return screenCameraCallHandler;
        }
        return sharedInstance;
    }

    @Override
    public void x1(@NonNull ThingCall thingCall) {
        DebugLogger.info("ScreenCameraCallHandler", "call.targetState --" + thingCall.getTargetState() + ",sessionId=" + thingCall.getSessionId());
        switch (thingCall.getTargetState()) {
            case ALREADY_ANSWERED:
            case ANSWER:
            case ALREADY_REJECTED:
            case HANG_UP:
            case BUSY:
            case CANCEL:
            case STOP:
                this.handler.sendEmptyMessage(1);
                break;
            case OTHER_ANSWERED:
                this.handler.sendEmptyMessage(1);
                break;
            case ERROR:
                this.handler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void timeout() {
        DebugLogger.info("ScreenCameraCallHandler", "time out");
        this.handler.sendEmptyMessage(1);
    }

    @Override
    @Nullable
    public ICallInterfaceListener u2() {
        return this.listener;
    }

    /**
     * The pattern waits 1500 ms and vibrates 500 ms, and repeat index 0 loops it until
     * stopVibration cancels it. Any failure is ignored, so the notification stays up without
     * vibration.
     */
    private void startVibration() {
        try {
            Vibrator vibrator = (Vibrator) PlaybackDefaults.getContext().getSystemService("vibrator");
            this.vibrator = vibrator;
            vibrator.vibrate(new long[]{1500, 500}, 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps the vibrator reference only while it is running, so calling this twice is harmless.
     */
    private void stopVibration() {
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
            this.vibrator = null;
        }
    }

    /**
     * Cancels notification 203 only when asked. Failures are logged and swallowed, so teardown
     * continues.
     */
    public void stopForeground(boolean removeNotification) {
        DebugLogger.info("ScreenCameraCallHandler", "stopForeground, removeNotification=" + removeNotification);
        try {
            NotificationManager notificationManager = (NotificationManager) PlaybackDefaults.getContext().getSystemService("notification");
            if (removeNotification) {
                notificationManager.cancel(203);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.info("ScreenCameraCallHandler", "stopForeground,exception=" + e.getMessage());
        }
    }

    /**
     * Despite the name, this runs the full teardown through reset. It does not remove the
     * notification itself; callers that need that call stopForeground first.
     */
    public void stopRinging() {
        DebugLogger.info("ScreenCameraCallHandler", "stopRinging");
        reset();
    }

    /**
     * An empty implementation of the call SDK interface method.
     */
    @Override
    public void N1() {
    }

    @Override
    public void E1(@Nullable ICallInterfaceListener listener) {
        DebugLogger.info("ScreenCameraCallHandler", "setListener=" + listener);
        this.listener = listener;
    }

    @Override
    public boolean U1() {
        return false;
    }

    /**
     * Expects a "params" bundle extra holding the camera UUID. It resolves the device
     * asynchronously, and all checks and queueing happen in the success callback. If the device
     * lookup fails, nothing happens.
     */
    public static void startCallService(final Intent intent) {
        Bundle bundle = intent.getBundleExtra("params");
        DeviceInfoUtils.getDeviceBean(bundle.getString("extra_camera_uuid"), new DeviceInfoUtils.GetDeviceBeanCallback() {
            @Override
            public void success(DeviceBean deviceBean) {
                // A live shared instance means another call alert is active. The new call only
                // produces a long toast with the device name and the busy message.
                if (ScreenCameraCallHandler.sharedInstance != null) {
                    DebugLogger.warn("ScreenCameraCallHandler", "Tried to start the screen camera call service when it's already started");
                    Toast.makeText(PlaybackDefaults.getContext(), deviceBean.getName() + "\n" + PlaybackDefaults.getContext().getString(R.string.screen_camera_warn_busy), 1).show();
                    return;
                }
                try {
                    // From API 33, posting needs the notification permission. From API 34 with a
                    // target of 34 or higher, a full-screen intent also needs explicit permission.
                    // If either is missing, the call is dropped without queueing any work.
                    if (Build.VERSION.SDK_INT >= 33) {
                        NotificationManager notificationManager = (NotificationManager) ServiceLocator.getApplication().getSystemService("notification");
                        if (!notificationManager.areNotificationsEnabled()) {
                            DebugLogger.info("ScreenCameraCallHandler", "startCallService areNotificationsEnabled false");
                            return;
                        } else if (Build.VERSION.SDK_INT >= 34 && ServiceLocator.getApplication().getApplicationInfo().targetSdkVersion >= 34 && !notificationManager.canUseFullScreenIntent()) {
                            DebugLogger.warn("ScreenCameraCallHandler", "startCallService canUseFullScreenIntent false");
                            return;
                        } else {
                            ThingCall thingCall = (ThingCall) bundle.getParcelable("thing_call");
                            DebugLogger.info("ScreenCameraCallHandler", "Android >= 34   IPC ScreenCameraWorker enqueue");
                            // The worker receives url, camera UUID, title, content and the call
                            // serialized as JSON. This is the same data onStartCommand later reads
                            // from its bundle.
                            WorkManager.getInstance(PlaybackDefaults.getContext()).enqueue(new OneTimeWorkRequest.Builder(ScreenCameraWorker.class).setInputData(new Data.Builder().putString("url", intent.getStringExtra("url")).putString("extra_camera_uuid", bundle.getString("extra_camera_uuid")).putString("thing_call", JSON.toJSONString(thingCall)).putString("title", bundle.getString("title")).putString("content", bundle.getString("content")).build()).addTag("IPC-ScreenCameraWorker").build());
                        }
                    } else {
                        DebugLogger.info("ScreenCameraCallHandler", "Android >= 23  IPC ScreenCameraWorker enqueue");
                        // Below API 33, the permission check goes through NotificationManagerCompat
                        // instead of NotificationManager.
                        if (!NotificationManagerCompat.from(PlaybackDefaults.getContext()).areNotificationsEnabled()) {
                            DebugLogger.info("ScreenCameraCallHandler", "startCallService areNotificationsEnabled false");
                        } else {
                            ThingCall thingCall = (ThingCall) bundle.getParcelable("thing_call");
                            Data.Builder dataBuilder = new Data.Builder();
                            dataBuilder.putString("url", intent.getStringExtra("url"));
                            WorkManager.getInstance(PlaybackDefaults.getContext()).enqueue(new OneTimeWorkRequest.Builder(ScreenCameraWorker.class).setInputData(dataBuilder.putString("extra_camera_uuid", bundle.getString("extra_camera_uuid")).putString("thing_call", JSON.toJSONString(thingCall)).putString("title", bundle.getString("title")).putString("content", bundle.getString("content")).build()).addTag("IPC-ScreenCameraWorker").build());
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    DebugLogger.warn("ScreenCameraCallHandler", throwable.toString());
                    try {
                        PlaybackDefaults.getContext().stopService(intent);
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void failed(String errorCode, String errorMessage) {
            }
        });
    }

    static {
        // Both constants depend on the application context when the class is loaded. The reject
        // action is the package name plus ".REJECT_CALL", so a package a.b gives a.b.REJECT_CALL.
        channelName = PlaybackDefaults.getContext().getString(R.string.notification_screen_channel_name);
        rejectAction = PlaybackDefaults.getContext().getPackageName() + ".REJECT_CALL";
    }
}
