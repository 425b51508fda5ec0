/*
 * Checks how multi-lens camera messages are read. Trigger indexes come from a JSON string inside
 * the message's extend params. Per-lens picture URLs and labels are then picked from them, and
 * lens names come from the camera's meta in the home data. The camera is registered through
 * putHome so that the utils can find it by device id. Its product config declares two split
 * videos.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiCameraMessageUtilsTest {

    @Test
    public void triggerIndexesAndLensNamesComeFromMessageAndCamera() {
        DeviceBean camera = new DeviceBean();
        camera.setDevId("cam1");
        ProductRefBean ref = new ProductRefBean();
        // The split config is a JSON string under ipc_video_split, with total_split_num 2.
        ref.setConfigMetas(Collections.singletonMap("ipc_video_split",
                "{\"ipc_split_video_info\":{\"total_split_num\":2,\"p_v\":3}}"));
        camera.setProductRefBean(ref);
        // Only lens 1 is named, so lens 2 gets the generated label "Lens 2".
        camera.setMeta(new HashMap<>(Collections.singletonMap("lensNames", "{\"1\":\"FrontDoor\"}")));
        HomeBean home = new HomeBean();
        home.setHomeId(1);
        home.setDeviceList(Arrays.asList(camera));
        ThingHomeSdk.getDataInstance().putHome(home);

        CameraMessageBean message = new CameraMessageBean();
        Map<String, Object> params = new HashMap<>();
        // The indexes are themselves a JSON string inside JSON; [2,1,2] comes back as [1, 2], with
        // the repeated 2 dropped.
        params.put("ipc_multi_camera_info", "{\"triggerIndexs\":\"[2,1,2]\"}");
        message.setExtendParams(params);
        // The main picture carries the "@key1" suffix that is later appended to a lens picture.
        message.setAttachPics("https://x/main.jpg@key1");
        // The first entry is empty and the second holds lens 2's picture.
        message.setAttachPicList(new String[]{"", "https://x/lens2.jpg"});

        assertEquals(Arrays.asList(1, 2), MultiCameraMessageUtils.getMultiCameraIndexes(message));
        assertTrue(MultiCameraMessageUtils.isMultiCameraEnabled(message));
        // The lens 2 URL is returned with the main picture's key suffix added.
        assertEquals("https://x/lens2.jpg@key1", MultiCameraMessageUtils.resolveAttachPics("cam1", message));
        assertEquals(Arrays.asList("FrontDoor", "Lens 2"), MultiCameraMessageUtils.getMultiCameraLabels(
                RuntimeEnvironment.getApplication(), "cam1", message));
        // Index 1 selects the second lens, which has no name in meta, so the stored name is the
        // generated one.
        MultiCameraMessageUtils.fillLensInfo(RuntimeEnvironment.getApplication(), "cam1", message, 1);
        assertEquals("Lens 2", MultiCameraMessageUtils.getLensName(message));
    }
}
