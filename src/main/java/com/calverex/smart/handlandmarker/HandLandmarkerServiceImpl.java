/*
 * Adapts a MediaPipe hand-landmark helper to the service API. initialize stores the context and
 * config and starts a single-thread executor. detectLiveStream checks each call and queues each
 * frame on that executor, and the first queued frame lazily builds HandLandmarkerHelper from the
 * configured thresholds, model buffer, delegate and running mode. Helper callbacks pass through
 * one internal listener that forwards to the current caller listener, converting MediaPipe
 * containers into API bean types. initialize must come before detection, and release drains the
 * executor before closing the helper.
 */
package com.calverex.smart.handlandmarker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.mediapipe.tasks.components.containers.Category;
import com.google.mediapipe.tasks.components.containers.Landmark;
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark;
import com.google.mediapipe.tasks.vision.core.RunningMode;
import com.calverex.smart.handlandmarker.api.HandLandmarkerService;
import com.calverex.smart.handlandmarker.api.bean.HandConfig;
import com.calverex.smart.handlandmarker.api.bean.HandResult;
import com.calverex.smart.handlandmarker.api.bean.ThingHandBufferBuilder;
import com.calverex.smart.handlandmarker.api.bean.ThingHandCategory;
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerListener;
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerResult;
import com.calverex.smart.handlandmarker.api.bean.ThingHandNormalizedLandmark;
import com.calverex.smart.handlandmarker.api.bean.ThingHandRunningMode;
import com.calverex.smart.thingmodule_annotation.ThingService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

@ThingService
public class HandLandmarkerServiceImpl extends HandLandmarkerService {


    private Context mContext;
    private HandConfig mConfig;
    private ExecutorService mExecutorService;
    private HandLandmarkerHelper mHandLandmarkerHelper;
    private HandLandmarkerHelper.LandmarkerListener mLandmarkerListener;
    /**
     * Volatile because it is written on the executor thread and read by the forwarding callbacks
     * each time they fire, so they always see the latest caller listener.
     */
    private volatile ThingHandLandmarkerListener mResultListener;
    /**
     * Gates detectLiveStream: set by initialize and cleared by release.
     */
    private volatile boolean mIsInit = false;
    /**
     * 将内部数据转换为外部数据类型
     *
     * @param resultBundle 内部数据类型
     * @return 外部数据类型
     */
    @RequiresApi
    private HandResult toHandResult(HandLandmarkerHelper.ResultBundle resultBundle) {
        // A null bundle becomes an error result with code -1 rather than an exception; a
        // successful conversion below carries code 0 and an empty message.
        if (null == resultBundle) {
            return new HandResult(-1, "result empty");
        }
        List<List<ThingHandNormalizedLandmark>> thingHandNormalizedLandmark = new ArrayList<>();
        // Builds one inner list per detected hand and keeps the result's order, so outer index i
        // here lines up with index i in the world-landmark and handedness lists built below.
        for (List<NormalizedLandmark> normalizedLandmarkList : resultBundle.getResult().landmarks()) {
            List<ThingHandNormalizedLandmark> thingHandNormalizedLandmarkList = new ArrayList<>();
            for (NormalizedLandmark normalizedLandmark : normalizedLandmarkList) {
                thingHandNormalizedLandmarkList.add(new ThingHandNormalizedLandmark(normalizedLandmark.x(), normalizedLandmark.y(), normalizedLandmark.z(), normalizedLandmark.visibility(), normalizedLandmark.presence()));
            }
            thingHandNormalizedLandmark.add(thingHandNormalizedLandmarkList);
        }

        List<List<ThingHandNormalizedLandmark>> thingHandLandmarks = new ArrayList<>();
        // World landmarks are stored in the same ThingHandNormalizedLandmark bean, so callers tell
        // the two coordinate kinds apart only by which list they read.
        for (List<Landmark> landmarks : resultBundle.getResult().worldLandmarks()) {
            List<ThingHandNormalizedLandmark> thingHandNormalizedLandmarkList = new ArrayList<>();
            for (Landmark landmark : landmarks) {
                thingHandNormalizedLandmarkList.add(new ThingHandNormalizedLandmark(landmark.x(), landmark.y(), landmark.z(), landmark.visibility(), landmark.presence()));
            }
            thingHandLandmarks.add(thingHandNormalizedLandmarkList);
        }

        List<List<ThingHandCategory>> handednesses = new ArrayList<>();
        for (List<Category> categories : resultBundle.getResult().handednesses()) {
            List<ThingHandCategory> thingHandCategoryList = new ArrayList<>();
            for (Category category : categories) {
                thingHandCategoryList.add(new ThingHandCategory(category.score(), category.index(), category.categoryName(), category.displayName()));
            }
            handednesses.add(thingHandCategoryList);
        }

        return new HandResult(new ThingHandLandmarkerResult(
                resultBundle.getResult().timestampMs(),
                thingHandNormalizedLandmark,
                thingHandLandmarks,
                handednesses),
                resultBundle.getInferenceTime(),
                resultBundle.getInputWidth(),
                resultBundle.getInputHeight(),
                resultBundle.getRotation(),
                0,
                "");
    }

    /**
     * Any other value, including null, falls back to IMAGE; for example VIDEO maps to
     * RunningMode.VIDEO, and null maps to RunningMode.IMAGE.
     */
    private RunningMode toRunningMode(ThingHandRunningMode runningMode) {
        if (runningMode == ThingHandRunningMode.IMAGE) {
            return RunningMode.IMAGE;
        } else if (runningMode == ThingHandRunningMode.LIVE_STREAM) {
            return RunningMode.LIVE_STREAM;
        } else if (runningMode == ThingHandRunningMode.VIDEO) {
            return RunningMode.VIDEO;
        } else {
            return RunningMode.IMAGE;
        }
    }

    private void ensureHandLandMarkerHelper(RunningMode runningMode, HandLandmarkerHelper.LandmarkerListener listener) {
        // The helper is built only once, so the running mode and listener passed on later calls
        // have no effect until release sets it back to null.
        if (null == mHandLandmarkerHelper) {
            mHandLandmarkerHelper = new HandLandmarkerHelper(mConfig.modelInfo.handDetectionThreshold, mConfig.modelInfo.handTrackingThreshold, mConfig.modelInfo.handPresenceThreshold, mConfig.modelInfo.maxNumHands, mConfig.modelInfo.modelBuffer, mConfig.currentDelegate, runningMode, mContext, listener);
        }
    }


    @RequiresApi
    private HandLandmarkerHelper.LandmarkerListener getHandLandmarkerListener(ThingHandLandmarkerListener listener) {
        // A new forwarder is made on first use or when the caller passes a different listener.
        // Each forwarder reads mResultListener when it fires, so the one the helper already holds
        // still reaches the newest caller listener.
        if (null == mLandmarkerListener || mResultListener != listener) {
            mResultListener = listener;
            mLandmarkerListener = new HandLandmarkerHelper.LandmarkerListener() {
                @Override
                public void onResults(@NonNull HandLandmarkerHelper.ResultBundle resultBundle) {
                    // Copied to a local so that release nulling the field between the check and
                    // the call cannot cause a null dereference.
                    ThingHandLandmarkerListener resultListener = mResultListener;
                    if (null != resultListener) {
                        resultListener.onResults(toHandResult(resultBundle));
                    }
                }

                @Override
                public void onEmpty(long timeStamp) {
                    ThingHandLandmarkerListener resultListener = mResultListener;
                    if (null != resultListener) resultListener.onEmpty(timeStamp);
                }

                @Override
                public void onError(@NonNull String error, int errorCode) {
                    new StringBuilder().append("detectLiveStream, onError, error=").append(error).append(", errorCode=").append(errorCode);
                    ThingHandLandmarkerListener resultListener = mResultListener;
                    if (null != resultListener) resultListener.onError(error, errorCode);
                }
            };
        }

        return mLandmarkerListener;
    }


    @Override
    public void initialize(Context context, @NonNull HandConfig config) {
        // Reinitializing shuts down the previous executor: frames already queued there still run
        // and finish before new frames go to the fresh executor.
        if (null != mExecutorService) {
            mExecutorService.shutdown();
            awaitDrained(mExecutorService);
        }

        mContext = context;
        mConfig = config;
        mExecutorService = Executors.newSingleThreadExecutor();
        mIsInit = true;
    }

    private static void awaitDrained(ExecutorService executorService) {
        boolean interrupted = false;
        while (true) {
            try {
                executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }


    /**
     * Runs only on the single executor thread, so creating the helper and swapping listeners never
     * happen at the same time.
     */
    private void runDetection(ThingHandLandmarkerListener listener, ThingHandBufferBuilder builder) {
        ensureHandLandMarkerHelper(toRunningMode(mConfig.runningMode), getHandLandmarkerListener(listener));
        mHandLandmarkerHelper.detectAsync(builder);
    }

    @RequiresApi
    @Override
    public void detectLiveStream(@NonNull ThingHandBufferBuilder builder, @NonNull ThingHandLandmarkerListener listener) {
        HandConfig config = mIsInit ? mConfig : null;
        if (null == config) {
            listener.onError("not init", -1);
            return;
        }

        // A missing buffer or a zero width or height is rejected with -2 before any work is
        // queued.
        if (null == builder.getBuffer() || 0 == builder.getWidth() || 0 == builder.getHeight()) {
            listener.onError("invalid param", -2);
            return;
        }

        // Only LIVE_STREAM configs are accepted (-3 otherwise), so the helper built on the first
        // frame uses LIVE_STREAM mode.
        if (config.runningMode != ThingHandRunningMode.LIVE_STREAM) {
            listener.onError("runningMode is error", -3);
            return;
        }

        // Queued rather than run inline, so the caller's thread returns at once and frames are
        // handled one at a time in arrival order.
        try {
            mExecutorService.execute(() -> runDetection(listener, builder));
        } catch (RejectedExecutionException e) {
            listener.onError("not init", -1);
        }
    }

    @Override
    public void release() {
        if (null != mExecutorService) {
            mExecutorService.shutdown();
            // Waits without a practical time limit for queued frames to finish, so the helper is
            // not closed while runDetection is still calling it. An interrupt does not end the
            // wait; the interrupt flag is restored afterwards.
            awaitDrained(mExecutorService);
        }
        mConfig = null;
        mIsInit = false;
        mLandmarkerListener = null;
        mResultListener = null;
        // The helper is only created on the first detection
        if (null != mHandLandmarkerHelper) {
            mHandLandmarkerHelper.close();
        }
        mHandLandmarkerHelper = null;
    }
}
