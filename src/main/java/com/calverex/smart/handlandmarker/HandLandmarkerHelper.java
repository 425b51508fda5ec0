/*
 * Runs MediaPipe's hand landmarker for the hand-landmark service. It is set up once from the
 * thresholds, model, delegate (1 GPU, else CPU) and running mode; setup errors reach the listener.
 * detectAsync turns an I420 frame into an image and hands it on with the frame's timestamp; in
 * live-stream mode each answer comes back through the listener: onResults with the result and
 * inference time when hands were found, onEmpty with the timestamp when none were, onError else.
 */
package com.calverex.smart.handlandmarker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.calverex.smart.handlandmarker.api.bean.ThingHandBufferBuilder;
import com.google.mediapipe.framework.image.BitmapImageBuilder;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.core.Delegate;
import com.google.mediapipe.tasks.vision.core.RunningMode;
import com.google.mediapipe.tasks.vision.handlandmarker.HandLandmarker;
import com.google.mediapipe.tasks.vision.handlandmarker.HandLandmarkerResult;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HandLandmarkerHelper {
    /**
     * Codes for the listener: SETUP_ERROR when the landmarker could not be built or is gone,
     * DETECT_ERROR for bad frames and failed detection.
     */
    public static final int SETUP_ERROR = -4;
    public static final int DETECT_ERROR = -5;
    /**
     * The delegate value that selects GPU; any other value selects CPU, e.g. 0 or 2.
     */
    private static final int DELEGATE_GPU = 1;

    public interface LandmarkerListener {
        void onResults(@NonNull ResultBundle resultBundle);

        void onEmpty(long timeStamp);

        void onError(@NonNull String error, int errorCode);
    }

    /** One frame's result with the inference time and the input image's size and rotation. */
    public static final class ResultBundle {
        private final HandLandmarkerResult result;
        private final long inferenceTime;
        private final int inputWidth;
        private final int inputHeight;
        /**
         * Always 0 where this class builds a bundle.
         */
        private final int rotation;

        ResultBundle(HandLandmarkerResult result, long inferenceTime, int inputWidth, int inputHeight, int rotation) {
            this.result = result;
            this.inferenceTime = inferenceTime;
            this.inputWidth = inputWidth;
            this.inputHeight = inputHeight;
            this.rotation = rotation;
        }

        public HandLandmarkerResult getResult() {
            return result;
        }

        public long getInferenceTime() {
            return inferenceTime;
        }

        public int getInputWidth() {
            return inputWidth;
        }

        public int getInputHeight() {
            return inputHeight;
        }

        public int getRotation() {
            return rotation;
        }
    }

    private final LandmarkerListener listener;
    /** Uptime at which each pending frame, by timestamp, was handed to the landmarker. */
    private final Map<Long, Long> startTimes = new ConcurrentHashMap<>();
    /**
     * Null when setup failed or after close; detectAsync checks it first.
     */
    private HandLandmarker handLandmarker;

    public HandLandmarkerHelper(float minHandDetectionConfidence, float minHandTrackingConfidence,
            float minHandPresenceConfidence, int maxNumHands, ByteBuffer modelBuffer, int currentDelegate,
            RunningMode runningMode, Context context, LandmarkerListener listener) {
        this.listener = listener;
        try {
            BaseOptions baseOptions = BaseOptions.builder()
                    .setModelAssetBuffer(modelBuffer)
                    .setDelegate(currentDelegate == DELEGATE_GPU ? Delegate.GPU : Delegate.CPU)
                    .build();
            HandLandmarker.HandLandmarkerOptions.Builder options = HandLandmarker.HandLandmarkerOptions.builder()
                    .setBaseOptions(baseOptions)
                    .setMinHandDetectionConfidence(minHandDetectionConfidence)
                    .setMinTrackingConfidence(minHandTrackingConfidence)
                    .setMinHandPresenceConfidence(minHandPresenceConfidence)
                    .setNumHands(maxNumHands)
                    .setRunningMode(runningMode);
            // Only live-stream mode gets the result and error listeners; in other modes
            // returnLivestreamResult is never called.
            if (runningMode == RunningMode.LIVE_STREAM) {
                options.setResultListener(this::returnLivestreamResult)
                        .setErrorListener(e -> listener.onError(String.valueOf(e.getMessage()), DETECT_ERROR));
            }
            handLandmarker = HandLandmarker.createFromOptions(context, options.build());
        } catch (RuntimeException e) {
            listener.onError("Hand Landmarker failed to initialize: " + e.getMessage(), SETUP_ERROR);
        }
    }

    public void detectAsync(ThingHandBufferBuilder frame) {
        if (handLandmarker == null) {
            listener.onError("Hand Landmarker is not set up", SETUP_ERROR);
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        ByteBuffer i420 = frame.getBuffer();
        // I420 needs a full-size Y plane plus two quarter-size chroma planes, width*height*3/2
        // bytes, counted from the buffer's position: 640x480 needs 460800.
        if (i420 == null || width <= 0 || height <= 0 || i420.remaining() < width * height * 3 / 2) {
            listener.onError("frame buffer too small for " + width + "x" + height, DETECT_ERROR);
            return;
        }
        MPImage image = new BitmapImageBuilder(toBitmap(i420, width, height)).build();
        // The start is recorded before the frame is handed on so the result callback can time it;
        // a repeated timestamp replaces the earlier start.
        startTimes.put(frame.getTimestampMs(), SystemClock.uptimeMillis());
        try {
            handLandmarker.detectAsync(image, frame.getTimestampMs());
        } catch (RuntimeException e) {
            // A frame that was refused leaves no start behind.
            startTimes.remove(frame.getTimestampMs());
            listener.onError(String.valueOf(e.getMessage()), DETECT_ERROR);
        }
    }

    private void returnLivestreamResult(HandLandmarkerResult result, MPImage input) {
        // Removing makes each start count once; a missing start, such as after close, gives an
        // inference time of 0.
        Long start = startTimes.remove(result.timestampMs());
        long inferenceTime = start == null ? 0L : SystemClock.uptimeMillis() - start;
        // No hands: only the timestamp is reported and the inference time is dropped.
        if (result.landmarks().isEmpty()) {
            listener.onEmpty(result.timestampMs());
        } else {
            listener.onResults(new ResultBundle(result, inferenceTime, input.getWidth(), input.getHeight(), 0));
        }
    }

    /** I420 (BT.601, limited range) to an ARGB bitmap. */
    private static Bitmap toBitmap(ByteBuffer i420, int width, int height) {
        // Absolute reads from the buffer's position, which stays unchanged; the Y plane, then U,
        // then V follow each other with no gaps.
        int base = i420.position();
        // Chroma sizes round up, so a width of 5 has 3 chroma columns.
        int chromaWidth = (width + 1) / 2;
        int uBase = base + width * height;
        int vBase = uBase + chromaWidth * ((height + 1) / 2);
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = (i420.get(base + row * width + col) & 0xff) - 16;
                // Each 2x2 pixel block shares one chroma sample: row 3, column 5 reads index
                // 1*chromaWidth+2.
                int chroma = (row / 2) * chromaWidth + col / 2;
                int u = (i420.get(uBase + chroma) & 0xff) - 128;
                int v = (i420.get(vBase + chroma) & 0xff) - 128;
                // Standard BT.601 factors times 256 in integers, rounded by +128 before >>8; Y
                // below 16 counts as 16. For y=235 with u=v=128, c=65262 and r=(65262+128)>>8=255,
                // which is white.
                int c = 298 * Math.max(y, 0);
                int r = clamp((c + 409 * v + 128) >> 8);
                int g = clamp((c - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((c + 516 * u + 128) >> 8);
                // Alpha is always fully opaque.
                argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }

    public void close() {
        if (handLandmarker != null) {
            // The landmarker is closed and then cleared, so later detectAsync calls report
            // SETUP_ERROR instead of using it; a result that still arrives finds no start and
            // reports 0.
            handLandmarker.close();
            handLandmarker = null;
        }
        startTimes.clear();
    }
}
