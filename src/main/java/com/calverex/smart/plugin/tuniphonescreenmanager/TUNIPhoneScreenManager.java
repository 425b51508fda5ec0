/*
 * Adjusts the current activity's window brightness and keep-screen-on flag, and records the screen
 * to an MP4 file in a cache directory. A recording passes through several steps:
 * startScreenRecording saves the callbacks and asks for capture permission, and onActivityResult
 * starts ScreenRecordService. Once the service is ready, startRecordingAfterServiceReady prepares
 * the MediaRecorder, mirrors the display into it and assigns a recording id. stopScreenRecording,
 * or autoStopRecording when the projection ends or the app stays in the background, stops the
 * recorder and reports the file path, duration and size. The pending callbacks mark a start in
 * flight and currentRecordingId marks an active recording, so every exit path must clear them.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ChannelCallbackHelper;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.ScreenBean;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.ScreenRecordingAutoStopEvent;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.SetKeepScreenOnParam;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.StartScreenRecordingResult;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.StopScreenRecordingParam;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.StopScreenRecordingResult;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import unnamed.BaseUniPlugin;
import unnamed.BusKeys;
import unnamed.PluginContext;
import unnamed.ScreenUtils;

/**
 * @Description Android Screen Manager
 */
public class TUNIPhoneScreenManager extends BaseUniPlugin implements ITUNIPhoneScreenManagerSpec {

    /**
     * Passed to startActivityForResult and matched in onActivityResult, which ignores results that
     * carry any other request code.
     */
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 20931;

    /**
     * Bus key under which onScreenRecordingAutoStopped posts auto-stop events.
     */
    private static final String AUTO_STOP_EVENT = "TUNIPhoneScreenManager.onScreenRecordingAutoStopped";
    /**
     * Reported for both kinds of auto stop: the app staying in the background and the projection
     * being stopped from outside.
     */
    private static final String AUTO_STOP_REASON_BACKGROUND = "app_background";
    /**
     * Grace period before treating the app as backgrounded, so that during a switch between
     * activities the next onActivityStarted can cancel the check first.
     */
    private static final long BACKGROUND_CHECK_DELAY_MS = 350L;

    /**
     * Main-looper handler that runs the projection onStop work and the delayed background check,
     * so they change recording state on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private MediaRecorder mediaRecorder;
    private MediaProjection.Callback mediaProjectionCallback;
    private Application recordingApplication;
    private Application.ActivityLifecycleCallbacks recordingLifecycleCallbacks;
    /**
     * Non-null exactly while a recording is running; start rejects new requests while it is set,
     * and stop requires a matching id.
     */
    private String currentRecordingId;
    /**
     * Set in setupRecorder before the recorder exists, so every failure path must null it along
     * with the id.
     */
    private String currentRecordingFilePath;
    /**
     * Wall-clock start time; duration is now minus this value, in milliseconds.
     */
    private long currentRecordingStartMs;
    /**
     * Number of started activities seen by the lifecycle callbacks; zero means the app is in the
     * background.
     */
    private int startedActivityCount;
    private boolean lifecycleCallbacksRegistered;
    /**
     * True while the system capture dialog is showing; that dialog stops the app's activity, and
     * this flag keeps that stop from counting as going to the background.
     */
    private boolean isRequestingScreenCapturePermission;

    /**
     * Both pending callbacks are non-null only while a start is waiting for permission or for the
     * service; each outcome must clear them.
     */
    private ITUNIChannelCallback<ThingPluginResult<StartScreenRecordingResult>> pendingStartSuccess;
    private ITUNIChannelCallback<ThingPluginResult> pendingStartFail;
    /**
     * Delayed background check; cancelled when any activity starts or when the lifecycle callbacks
     * are removed.
     */
    private Runnable pendingBackgroundCheck;


    public TUNIPhoneScreenManager(PluginContext devicesPlugin) {
        super(devicesPlugin);
    }

    /**
     * The activity is checked once before posting and again on the UI thread, because it can
     * become invalid in between; either miss fails with ACTIVITY_IS_INVALID.
     */
    @WorkerThread
    @Override
    public void getScreenBrightness(final ITUNIChannelCallback<ThingPluginResult<ScreenBean>> successCallback,
                                    final ITUNIChannelCallback<ThingPluginResult> failCallback) {
        final Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // MARK: First read the current brightness.
                        float currentBrightness = ScreenUtils.getScreenBrightness(activity);
                        ScreenBean screenBean = new ScreenBean();
                        screenBean.value = currentBrightness;

                        //  A negative value falls back to the system brightness setting.
                        if (currentBrightness < 0 && activity.getContentResolver() != null) {
                            // Scales the 0–255 system setting to the 0–1 range; for example 128
                            // gives about 0.502. If the setting is missing, the default -1 gives
                            // about -0.0039, so the result stays negative.
                            currentBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) / 255F;
                            screenBean.value = currentBrightness;
                        }
                        ChannelCallbackHelper.successWithData(successCallback, screenBean);
                    } else {
                        ChannelCallbackHelper.failure(failCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
                    }
                }
            });
        } else {
            ChannelCallbackHelper.failure(failCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
        }
    }

    /**
     * Passes screenBean.value to ScreenUtils unchanged, with no range check, and uses the same
     * double activity check as the getter.
     */
    @WorkerThread
    @Override
    public void setScreenBrightness(final ScreenBean screenBean,
                                    final ITUNIChannelCallback<ThingPluginResult> successCallback,
                                    final ITUNIChannelCallback<ThingPluginResult> failCallback) {
        final Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity currentActivity = getActivity();
                    if (currentActivity != null) {
                        ScreenUtils.setScreenBrightness(currentActivity, screenBean.value);
                        ChannelCallbackHelper.success(successCallback);
                    } else {
                        ChannelCallbackHelper.failure(failCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
                    }
                }
            });
        } else {
            ChannelCallbackHelper.failure(failCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
        }
    }

    /**
     * A true keepScreenOn sets the flag on the current activity and false clears it; success is
     * reported after either branch.
     */
    @WorkerThread
    @Override
    public void setKeepScreenOn(final SetKeepScreenOnParam param,
                                final ITUNIChannelCallback<ThingPluginResult> successCallback,
                                final ITUNIChannelCallback<ThingPluginResult> failCallback) {
        final Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity currentActivity = getActivity();
                    if (currentActivity != null) {
                        if (param.keepScreenOn) {
                            ScreenUtils.keepScreenOn(currentActivity);
                        } else {
                            ScreenUtils.clearKeepScreenOn(currentActivity);
                        }
                        ChannelCallbackHelper.success(successCallback);
                    } else {
                        ChannelCallbackHelper.failure(failCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
                    }
                }
            });
        } else {
            ChannelCallbackHelper.failure(failCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
        }
    }

    /**
     * @param pluginResultSuccessCallback Success callback
     * @param pluginResultFailCallback    Fail callback
     */
    @WorkerThread
    @Override
    public void startScreenRecording(ITUNIChannelCallback<ThingPluginResult<StartScreenRecordingResult>> pluginResultSuccessCallback,
                                     ITUNIChannelCallback<ThingPluginResult> pluginResultFailCallback) {
        Activity activity = getActivity();
        if (activity == null) {
            ChannelCallbackHelper.failure(pluginResultFailCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }

        // Only one recording or pending start may exist at a time; a second request gets
        // INCORRECT_PARAM rather than a separate busy error.
        if (currentRecordingId != null || pendingStartSuccess != null) {
            ChannelCallbackHelper.failure(pluginResultFailCallback, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        // Kept in a field because onActivityResult and startRecordingAfterServiceReady both need
        // it later.
        mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (mediaProjectionManager == null) {
            ChannelCallbackHelper.failure(pluginResultFailCallback, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        // Set before posting, so a concurrent start is rejected and the background check stays
        // quiet while the dialog is open.
        pendingStartSuccess = pluginResultSuccessCallback;
        pendingStartFail = pluginResultFailCallback;
        isRequestingScreenCapturePermission = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity currentActivity = getActivity();
                if (currentActivity == null) {
                    isRequestingScreenCapturePermission = false;
                    if (pendingStartFail != null) {
                        ChannelCallbackHelper.failure(pendingStartFail, TUNIPluginError.ACTIVITY_IS_INVALID);
                    }
                    pendingStartSuccess = null;
                    pendingStartFail = null;
                    return;
                }

                try {
                    // The user's choice comes back through onActivityResult with
                    // REQUEST_CODE_SCREEN_CAPTURE.
                    currentActivity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_CAPTURE);
                } catch (Exception e) {
                    // If the intent cannot be launched, all pending state is cleared so that a
                    // later start is not rejected as busy.
                    isRequestingScreenCapturePermission = false;
                    if (pendingStartFail != null) {
                        ChannelCallbackHelper.failure(pendingStartFail, TUNIPluginError.INCORRECT_PARAM);
                    }
                    pendingStartSuccess = null;
                    pendingStartFail = null;
                }
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Skips unrelated results and results that arrive with no start in flight, for example
        // after onContainerDestroy has cleared the callbacks.
        if (requestCode != REQUEST_CODE_SCREEN_CAPTURE
                || pendingStartSuccess == null
                || pendingStartFail == null) {
            return;
        }

        // Cleared before any other check because the dialog has closed whatever the outcome.
        isRequestingScreenCapturePermission = false;
        final Activity activity = getActivity();
        // A denied permission arrives as a resultCode other than RESULT_OK and fails the pending
        // start with INCORRECT_PARAM.
        if (activity == null || resultCode != Activity.RESULT_OK || data == null || mediaProjectionManager == null) {
            ChannelCallbackHelper.failure(pendingStartFail, TUNIPluginError.INCORRECT_PARAM);
            pendingStartSuccess = null;
            pendingStartFail = null;
            return;
        }

        // Recording starts once the foreground service is running.
        ScreenRecordService.setOnServiceReadyCallback(new Runnable() {
            @Override
            public void run() {
                startRecordingAfterServiceReady(activity, resultCode, data);
            }
        });

        // The action string tells the service to start. From Android O a background-started
        // service must go through startForegroundService, and recent platform versions allow a
        // MediaProjection only while such a service runs.
        Intent serviceIntent = new Intent(activity, ScreenRecordService.class);
        serviceIntent.setAction("com.calverex.screen.ACTION_START");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(serviceIntent);
        } else {
            activity.startService(serviceIntent);
        }
    }

    private void startRecordingAfterServiceReady(Activity activity,
                                                 int resultCode,
                                                 Intent data) {
        // Returns quietly if the pending start was cleared while the service was starting, for
        // example by onContainerDestroy.
        if (pendingStartSuccess == null || pendingStartFail == null) {
            return;
        }

        try {
            // The recorder is prepared first because createVirtualDisplay below draws into
            // mediaRecorder.getSurface(), and that surface is only usable after prepare().
            setupRecorder(activity);
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                throw new IllegalStateException("MediaProjection unavailable");
            }
            // The system can end the projection on its own, for example when the user revokes
            // capture; the stop is posted to the main handler and auto-stops with the background
            // reason.
            mediaProjectionCallback = new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (currentRecordingId != null) {
                                autoStopRecording(AUTO_STOP_REASON_BACKGROUND);
                            }
                        }
                    });
                }
            };
            mediaProjection.registerCallback(mediaProjectionCallback, mainHandler);

            DisplayMetrics metrics = new DisplayMetrics();
            // Real metrics include the system bars and match the size passed to setVideoSize in
            // setupRecorder, so the mirrored display fills the video frame.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            virtualDisplay = mediaProjection.createVirtualDisplay(
                    "TUNIPhoneScreenManager",
                    metrics.widthPixels,
                    metrics.heightPixels,
                    metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mediaRecorder.getSurface(),
                    null,
                    null
            );

            // The id is assigned only after start() succeeds, so an exception anywhere above
            // leaves currentRecordingId null and the plugin is not marked busy.
            mediaRecorder.start();
            currentRecordingStartMs = System.currentTimeMillis();
            currentRecordingId = UUID.randomUUID().toString();
            registerLifecycleCallback(activity);

            StartScreenRecordingResult result = new StartScreenRecordingResult();
            result.recordingId = currentRecordingId;
            ChannelCallbackHelper.successWithData(pendingStartSuccess, result);
        } catch (Exception e) {
            // Tears down whatever was partly created, including the service, before failing the
            // pending start.
            releaseRecorderResources();
            currentRecordingId = null;
            currentRecordingFilePath = null;
            currentRecordingStartMs = 0;
            ChannelCallbackHelper.failure(pendingStartFail, TUNIPluginError.INCORRECT_PARAM);
        } finally {
            // Runs on both success and failure, so a new start is accepted afterward.
            pendingStartSuccess = null;
            pendingStartFail = null;
        }
    }

    /**
     * @param pluginResultSuccessCallback Success callback
     * @param pluginResultFailCallback    Fail callback
     */
    @WorkerThread
    @Override
    public synchronized void stopScreenRecording(StopScreenRecordingParam param,
                                    ITUNIChannelCallback<ThingPluginResult<StopScreenRecordingResult>> pluginResultSuccessCallback,
                                    ITUNIChannelCallback<ThingPluginResult> pluginResultFailCallback) {
        // Fails with ACTIVITY_IS_INVALID when there is no activity, even if a recording is
        // running.
        if (getActivity() == null) {
            ChannelCallbackHelper.failure(pluginResultFailCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }

        // A null or stale recordingId, or no active recorder, is rejected without touching the
        // running recording.
        if (param == null
                || param.recordingId == null
                || !param.recordingId.equals(currentRecordingId)
                || mediaRecorder == null) {
            ChannelCallbackHelper.failure(pluginResultFailCallback, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example when it is stopped right after starting; the recording is then dropped and
            // all state is reset.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            ChannelCallbackHelper.failure(pluginResultFailCallback, TUNIPluginError.INCORRECT_PARAM);
            releaseRecorderResources();
            currentRecordingId = null;
            currentRecordingFilePath = null;
            currentRecordingStartMs = 0;
            unregisterLifecycleCallback();
            return;
        }

        // Also sends the stop action to ScreenRecordService.
        releaseRecorderResources();

        String filePath = currentRecordingFilePath == null ? "" : currentRecordingFilePath;
        File file = new File(filePath);
        long fileSize = file.exists() ? file.length() : 0;

        // A missing or zero-length output file counts as a failed recording, even when stop()
        // succeeded.
        if (filePath.isEmpty() || !file.exists() || fileSize <= 0) {
            currentRecordingId = null;
            currentRecordingFilePath = null;
            currentRecordingStartMs = 0;
            unregisterLifecycleCallback();
            ChannelCallbackHelper.failure(pluginResultFailCallback, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        StopScreenRecordingResult result = new StopScreenRecordingResult();
        // Read before the fields are cleared below; for example, a recording started 12,345 ms
        // earlier reports duration 12345.
        result.recordingId = currentRecordingId;
        result.filePath = filePath;
        result.duration = (int) (System.currentTimeMillis() - currentRecordingStartMs);
        result.fileSize = fileSize;

        currentRecordingId = null;
        currentRecordingFilePath = null;
        currentRecordingStartMs = 0;
        // Removes the background watcher only after the recording state is cleared.
        unregisterLifecycleCallback();

        ChannelCallbackHelper.successWithData(pluginResultSuccessCallback, result);
    }

    @Override
    public void onScreenRecordingAutoStopped(ScreenRecordingAutoStopEvent event) {
        // Drops the event when it is null or when there is no context to post it through.
        if (event == null || getUniContext() == null) {
            return;
        }
        BusKeys.dispatch(getUniContext(), AUTO_STOP_EVENT, event);
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Clears every queued main-thread task, including a pending background check and any
        // posted projection onStop work, before resources are released.
        mainHandler.removeCallbacksAndMessages(null);
        unregisterLifecycleCallback();
        releaseRecorderResources();
        mediaProjectionManager = null;
        currentRecordingId = null;
        currentRecordingFilePath = null;
        currentRecordingStartMs = 0;
        startedActivityCount = 0;
        isRequestingScreenCapturePermission = false;
        pendingStartSuccess = null;
        pendingStartFail = null;
    }

    /**
     * Uses the storage cache path when one is available and falls back to the activity cache
     * directory, with a random file name. The MediaRecorder setters follow the platform's required
     * order: source, format, encoder and size, output file, then prepare(), which can throw
     * IOException. The bitrate works out to 6,291,456 bits per second at 30 fps.
     */
    private void setupRecorder(@NonNull Activity activity) throws IOException {
        String cacheDir = null;
        if (getUniContext() != null && getUniContext().getStorage() != null) {
            cacheDir = getUniContext().getStorage().getCachePath();
        }
        if (cacheDir == null || cacheDir.isEmpty()) {
            cacheDir = activity.getCacheDir().getPath();
        }
        String filePath = cacheDir + File.separator
                + "screen_record_" + UUID.randomUUID() + ".mp4";

        File outputFile = new File(filePath);
        File parent = outputFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        currentRecordingFilePath = filePath;

        mediaRecorder = new MediaRecorder();
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoEncodingBitRate(6 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        mediaRecorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
        mediaRecorder.setOutputFile(currentRecordingFilePath);
        mediaRecorder.prepare();
    }

    /**
     * Release goes from consumer to producer: the display first, then the projection, with its
     * callback removed before stop() so this stop does not trigger an auto stop, then the
     * recorder, then the service. Each step is skipped when its field is already null, so repeated
     * calls do nothing extra.
     */
    private void releaseRecorderResources() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            if (mediaProjectionCallback != null) {
                mediaProjection.unregisterCallback(mediaProjectionCallback);
                mediaProjectionCallback = null;
            }
            try {
                mediaProjection.stop();
            } catch (Exception ignored) {
            }
            mediaProjection = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        stopScreenRecordService();
    }

    private void stopScreenRecordService() {
        // Without an activity the stop action is not sent.
        Context context = getActivity();
        if (context == null) {
            return;
        }
        Intent serviceIntent = new Intent(context, ScreenRecordService.class);
        serviceIntent.setAction("com.calverex.screen.ACTION_STOP");
        context.startService(serviceIntent);
    }

    private void registerLifecycleCallback(@NonNull Activity activity) {
        // Registers only once per recording; the count starts at 1 because the recording activity
        // is already started.
        if (lifecycleCallbacksRegistered || activity.getApplication() == null) {
            return;
        }

        startedActivityCount = 1;
        recordingApplication = activity.getApplication();
        recordingLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // An activity starting means the app is in the foreground, so any pending
                // background check is cancelled.
                startedActivityCount++;
                if (pendingBackgroundCheck != null) {
                    mainHandler.removeCallbacks(pendingBackgroundCheck);
                    pendingBackgroundCheck = null;
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Clamped at zero. The check is not scheduled while other activities are started,
                // while the capture dialog is open, or during a configuration change such as
                // rotation, which stops and restarts the activity.
                startedActivityCount = Math.max(0, startedActivityCount - 1);
                if (startedActivityCount > 0) {
                    return;
                }
                if (isRequestingScreenCapturePermission) {
                    return;
                }
                if (activity.isChangingConfigurations()) {
                    return;
                }

                // Stop only if the app is still in the background after a short delay.
                pendingBackgroundCheck = new Runnable() {
                    @Override
                    public void run() {
                        // Re-checks everything because an activity may have started, or the
                        // recording ended, during the delay.
                        pendingBackgroundCheck = null;
                        if (startedActivityCount == 0
                                && !isRequestingScreenCapturePermission
                                && currentRecordingId != null) {
                            autoStopRecording(AUTO_STOP_REASON_BACKGROUND);
                        }
                    }
                };
                mainHandler.postDelayed(pendingBackgroundCheck, BACKGROUND_CHECK_DELAY_MS);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        };
        recordingApplication.registerActivityLifecycleCallbacks(recordingLifecycleCallbacks);
        lifecycleCallbacksRegistered = true;
    }

    private void unregisterLifecycleCallback() {
        if (!lifecycleCallbacksRegistered
                || recordingLifecycleCallbacks == null
                || recordingApplication == null) {
            return;
        }

        // The pending check is cancelled so it cannot fire after the recording has ended; the
        // count is reset for the next registration.
        if (pendingBackgroundCheck != null) {
            mainHandler.removeCallbacks(pendingBackgroundCheck);
            pendingBackgroundCheck = null;
        }
        recordingApplication.unregisterActivityLifecycleCallbacks(recordingLifecycleCallbacks);
        recordingApplication = null;
        recordingLifecycleCallbacks = null;
        lifecycleCallbacksRegistered = false;
        startedActivityCount = 0;
    }

    private synchronized void autoStopRecording(@NonNull String reason) {
        // Id, path and start time are copied first because releaseRecorderResources and the resets
        // below clear them.
        String recordingId = currentRecordingId;
        if (recordingId == null) {
            return;
        }

        String filePath = currentRecordingFilePath;
        // Clamped at zero; for example, a start time of 10,000 read at 9,990 gives 0 instead of
        // -10.
        long durationMs = Math.max(0, System.currentTimeMillis() - currentRecordingStartMs);
        boolean failed = false;

        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // A failed stop is only noted here; cleanup still runs, and the event then reports
                // an empty path and zero duration and size.
                failed = true;
            }
        }

        releaseRecorderResources();
        currentRecordingId = null;
        currentRecordingFilePath = null;
        currentRecordingStartMs = 0;
        unregisterLifecycleCallback();

        String safeFilePath = filePath == null ? "" : filePath;
        File file = new File(safeFilePath);
        long fileSize = file.exists() ? file.length() : 0;

        ScreenRecordingAutoStopEvent event =
                new DefaultAutoStopEvent();
        event.recordingId = recordingId;
        event.reason = reason;
        if (!failed
                && !safeFilePath.isEmpty()
                && file.exists()
                && fileSize > 0) {
            event.filePath = safeFilePath;
            event.duration = (int) durationMs;
            event.fileSize = fileSize;
        } else {
            event.filePath = "";
            event.duration = 0;
            event.fileSize = 0;
        }
        // Sent through the same bus path as any external caller of onScreenRecordingAutoStopped.
        onScreenRecordingAutoStopped(event);
    }

    /**
     * Concrete subclass that autoStopRecording instantiates to build the auto-stop event.
     */
    public static class DefaultAutoStopEvent extends ScreenRecordingAutoStopEvent {
    }

}
