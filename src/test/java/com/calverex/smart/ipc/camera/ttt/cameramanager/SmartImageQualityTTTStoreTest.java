/*
 * One test walks a camera's smart image quality store through its trial and purchase states.
 * Camera siq1 is put in a home, the store starts with a 300 second trial, and a saved cache turns
 * the feature on for the preview scene. Preview start and stop events sent through the tracker
 * push the config to the camera's ai_frame_feature data point and count the trial down. With the
 * trial at zero, support queries to a fake cloud turn the switch off when the feature is not
 * bought and back on when it is, and image handling for an unknown device id returns -1.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.camera.utils.SmartImageQualityPreviewStateTracker;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FakeCloud;
import unnamed.SmartImageQualityScene;

@RunWith(RobolectricTestRunner.class)
public class SmartImageQualityTTTStoreTest {

    @Test
    public void trialCountsDownWhilePreviewingAndPurchaseRestoresTheSwitch() throws Exception {
        // the trial timer is shared process-wide: settle one an earlier test left running
        SmartImageQualityPreviewStateTracker.dispatchPreviewState("other", SmartImageQualityScene.IN_CLOUD_DATA.getKey(), false);
        ShadowLooper.idleMainLooper();
        DeviceBean camera = new DeviceBean();
        camera.setDevId("siq1");
        camera.setIsOnline(true);
        HomeBean home = new HomeBean();
        home.setHomeId(91);
        home.setDeviceList(Collections.singletonList(camera));
        ThingHomeSdk.getDataInstance().putHome(home);

        SmartImageQualityTTTStore store = new SmartImageQualityTTTStore("siq1", SmartImageQualityScene.IN_PREVIEW);
        // Before anything is saved, this camera has 300 seconds of trial left.
        assertEquals(300, store.getSmartImageQualityState(false).trialRemainingSec);
        AIFrameFeatureCacheModel model = new AIFrameFeatureCacheModel();
        model.setEnabled(true);
        model.setAiFrameFeature(new AIFrameFeatureConfigModel());
        model.getAiFrameFeature().setScope(new AIFrameFeatureConfigModel.Scope());
        model.getAiFrameFeature().getScope().setInPreview(true);
        store.saveFeatureCache(model, false);
        ShadowLooper.idleMainLooper();

        // 60 s of preview with the feature on: the config goes to the camera, the trial shrinks
        SmartImageQualityPreviewStateTracker.dispatchPreviewState("siq1", "in_preview", true);
        // Advancing the main looper by 60 seconds runs the trial timer, and 300 minus 60 leaves
        // 240 once preview stops.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(JSON.parseObject((String) camera.getDps().get("ai_frame_feature"))
                .getJSONObject("aiFrameFeature").getJSONObject("scope").getBooleanValue("inPreview"));
        // Stopping preview saves the time used and sends the config to the camera with inPreview
        // set to false.
        SmartImageQualityPreviewStateTracker.dispatchPreviewState("siq1", "in_preview", false);
        ShadowLooper.idleMainLooper();
        assertEquals(240, store.getTrialRemainingSec());
        assertFalse(JSON.parseObject((String) camera.getDps().get("ai_frame_feature"))
                .getJSONObject("aiFrameFeature").getJSONObject("scope").getBooleanValue("inPreview"));

        // trial used up, not bought: the switch goes off; once bought it comes back
        store.setTrialRemainingSec(0);
        List<SmartImageQualityTTTStore.SmartImageQualityState> states = new ArrayList<>();
        try (FakeCloud cloud = new FakeCloud(Collections.singletonMap("smart.ipc.image.quality.support", false))) {
            store.querySupport(states::add);
            FakeCloud.Companion.await(() -> states.size() == 1);
        }
        assertFalse(store.getAIFrameFeatureCache().isEnabled());
        // With the trial at zero and support false, the reported buttonState is 2.
        assertEquals(2, states.get(0).buttonState);
        try (FakeCloud cloud = new FakeCloud(Collections.singletonMap("smart.ipc.image.quality.support", true))) {
            store.querySupport(states::add);
            FakeCloud.Companion.await(() -> states.size() == 2);
        }
        // A true support reply marks the state as purchased; the trial stays at 0, but the cached
        // switch is enabled again.
        assertTrue(states.get(1).purchased);
        assertEquals(0, states.get(1).trialRemainingSec);
        assertTrue(store.getAIFrameFeatureCache().isEnabled());
        // For the id nocam, handleImageWithAIModel returns -1.
        assertEquals(-1, new SmartImageQualityTTTStore("nocam", SmartImageQualityScene.IN_MESSAGE)
                .handleImageWithAIModel("/x.jpg", model));
    }
}
