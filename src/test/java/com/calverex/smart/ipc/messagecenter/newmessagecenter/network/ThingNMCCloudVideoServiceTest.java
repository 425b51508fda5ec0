/*
 * Checks that the cloud video service answers two overlapping requests with one shared pair of
 * cloud calls, serves a third request without calling again, and answers an empty media query with
 * an empty map. FakeCloud is built from a map of API names to JSON replies. The test counts its
 * recorded calls and uses its await helper to block until the callbacks have filled the result
 * lists.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.FakeCloud;

@RunWith(RobolectricTestRunner.class)
public class ThingNMCCloudVideoServiceTest {

    @Test
    public void concurrentRequestsShareOneCallAndCacheIsReused() throws Exception {
        // Unix seconds one hour ahead, written into urlExpireTime below so the returned file URL
        // is not already past its expiry.
        long expire = System.currentTimeMillis() / 1000 + 3600;
        Map<String, Object> replies = new HashMap<>();
        replies.put("smart.ipc.cloud.secret.get", JSON.parse("{\"encryptKey\":\"k1\"}"));
        replies.put("smart.ipc.cloud.media.get", JSON.parse("{\"files\":[{\"payloadId\":1,\"startTime\":5,"
                + "\"endTime\":9,\"urlExpireTime\":" + expire + ",\"files\":[{\"fileUrl\":\"https://c/v1.ts\"}]}],"
                + "\"payloadInfo\":{\"1\":{\"vType\":2,\"vWide\":1280}}}"));
        try (FakeCloud cloud = new FakeCloud(replies)) {
            ThingNMCCloudVideoService service = new ThingNMCCloudVideoService("cam1");
            List<List<ThingNMCCloudVideoService.CloudVideoData>> results = new ArrayList<>();
            // Both requests are issued back to back, before either callback has run.
            service.getCloudVideos(100, (data, error) -> results.add(data));
            service.getCloudVideos(100, (data, error) -> results.add(data));
            FakeCloud.Companion.await(() -> results.size() == 2);
            assertEquals("https://c/v1.ts", results.get(0).get(0).getFileUrl());
            assertEquals("k1", results.get(1).get(0).getKey());
            int calls = cloud.getCalls().size();
            // Two calls for two requests (one secret fetch, one media fetch) shows that the second
            // request shared the first one's calls instead of making its own pair.
            assertEquals(2, calls);

            service.getCloudVideos(100, (data, error) -> results.add(data));
            FakeCloud.Companion.await(() -> results.size() == 3);
            // The third request adds no calls, so the earlier result was reused.
            assertEquals(calls, cloud.getCalls().size());

            List<Map<String, Boolean>> queried = new ArrayList<>();
            // An empty id list still calls back, with an empty map.
            service.queryCloudMedia(Collections.emptyList(), (result, error, time) -> queried.add(result));
            FakeCloud.Companion.await(() -> queried.size() == 1);
            assertTrue(queried.get(0).isEmpty());
        }
    }
}
