/*
 * Checks SmartImageQualityUiController against a local home holding one online camera. The support
 * query answers before the assertion, and a bound P2P camera handles images and stores the AI
 * frame feature JSON in the device data points. Once the cloud video is bound, handling goes to
 * it. After unbindAll, handling reports -1 without calling the cloud video again.
 */
package com.calverex.smart.camera.uiview.smartquality;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartImageQualityUiControllerTest {

    @Test
    public void imageWorkGoesToFirstBoundHandle() throws Exception {
        DeviceBean camera = new DeviceBean();
        camera.setDevId("cam1");
        camera.setIsOnline(true);
        HomeBean home = new HomeBean();
        home.setDeviceList(Arrays.asList(camera));
        ThingHomeSdk.getDataInstance().putHome(home);
        // A real temporary file, so the handling calls get a path that exists.
        File image = File.createTempFile("snap", ".jpg");

        SmartImageQualityUiController controller = new SmartImageQualityUiController();
        List<Boolean> support = new ArrayList<>();
        controller.querySmartImageQualitySupport("cam1", new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                support.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // The callback has already run with false by the time the query returns.
        assertEquals(Arrays.asList(false), support);

        IThingSmartCameraP2P<?> p2p = ThingIPCSdk.getCameraInstance().createCameraP2P("cam1");
        controller.bindP2p(p2p);
        // With only P2P bound, handling the image returns 0.
        assertEquals(0, controller.handleImageWithAIModel(image.getPath(), "{}"));
        controller.setAIFrameFeature("{\"enabled\":true}");
        // The feature JSON ends up unchanged under the ai_frame_feature data point of cam1.
        assertEquals("{\"enabled\":true}", camera.getDps().get("ai_frame_feature"));

        List<String> cloudCalls = new ArrayList<>();
        controller.bindCloudVideo(new IThingCloudVideo() {
            @Override
            public void setAIFrameFeature(String featureJson) {
            }

            @Override
            public int handleImageWithAIModel(String path, String modelJson) {
                cloudCalls.add(path);
                return 3;
            }
        });
        // After the cloud video is bound, the call returns the 3 from the fake and records its
        // path.
        assertEquals(3, controller.handleImageWithAIModel(image.getPath(), "{}"));
        controller.unbindAll();
        // With nothing bound, handling returns -1, and the cloud fake's single recorded call shows
        // it was not reached again.
        assertEquals(-1, controller.handleImageWithAIModel(image.getPath(), "{}"));
        assertEquals(1, cloudCalls.size());
    }
}
