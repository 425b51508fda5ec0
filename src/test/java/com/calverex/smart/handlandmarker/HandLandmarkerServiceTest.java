/*
 * Drives HandLandmarkerService, fetched from ServiceLocator by class name, through its checks
 * before and after initialization, and records every listener callback as a string. Frames are
 * built as YUV buffers sized for a width by height image. The expected list shows which error code
 * each bad state gives, and that valid live-stream frames with the three-byte model produce empty
 * results stamped with their timestamps.
 */
package com.calverex.smart.handlandmarker;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.handlandmarker.api.HandLandmarkerService;
import com.calverex.smart.handlandmarker.api.bean.HandConfig;
import com.calverex.smart.handlandmarker.api.bean.HandLandmarkerModelInfo;
import com.calverex.smart.handlandmarker.api.bean.HandResult;
import com.calverex.smart.handlandmarker.api.bean.ThingHandBufferBuilder;
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerListener;
import com.calverex.smart.handlandmarker.api.bean.ThingHandRunningMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class HandLandmarkerServiceTest {

    /**
     * A copy-on-write list, so appends are kept whichever thread calls the listener.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final ThingHandLandmarkerListener listener = new ThingHandLandmarkerListener() {
        @Override
        public void onResults(HandResult result) {
            events.add("result");
        }

        @Override
        public void onEmpty(long timestampMs) {
            events.add("empty " + timestampMs);
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            events.add("error " + errorCode);
        }
    };

    private static HandConfig config(ThingHandRunningMode mode) {
        HandConfig config = new HandConfig();
        config.modelInfo = new HandLandmarkerModelInfo();
        // The model is handed over as an in-memory buffer of three bytes rather than a file.
        config.modelInfo.modelBuffer = ByteBuffer.wrap(new byte[] {1, 2, 3});
        config.runningMode = mode;
        return config;
    }

    /**
     * The Y plane takes width times height bytes and U and V a quarter of that each, the 4:2:0
     * layout; a 4x4 frame gives 16, 4 and 4 bytes.
     */
    private static ThingHandBufferBuilder frame(int width, int height, long ts) {
        return ThingHandBufferBuilder.fromYUV(ByteBuffer.allocate(width * height),
                ByteBuffer.allocate(width * height / 4), ByteBuffer.allocate(width * height / 4), width, height, ts);
    }

    @Test
    public void framesCheckedThenRunThroughTheLandmarker() {
        HandLandmarkerService service = (HandLandmarkerService) ServiceLocator.getService(HandLandmarkerService.class.getName());
        // Detecting before initialize gives error -1.
        service.detectLiveStream(frame(4, 4, 1), listener);

        service.initialize(RuntimeEnvironment.getApplication(), config(ThingHandRunningMode.IMAGE));
        // A zero width gives error -2.
        service.detectLiveStream(frame(0, 4, 2), listener);
        // A valid frame in IMAGE mode is refused for live-stream detection with error -3.
        service.detectLiveStream(frame(4, 4, 3), listener);

        service.initialize(RuntimeEnvironment.getApplication(), config(ThingHandRunningMode.LIVE_STREAM));
        // After re-initializing in LIVE_STREAM mode frames go through; with no hand found, each
        // one reports empty with its own timestamp.
        service.detectLiveStream(frame(4, 4, 4), listener);
        service.detectLiveStream(frame(4, 4, 5), listener);
        // The expected list holds all five events once release returns.
        service.release();

        assertEquals(List.of("error -1", "error -2", "error -3", "empty 4", "empty 5"), events);
    }
}
