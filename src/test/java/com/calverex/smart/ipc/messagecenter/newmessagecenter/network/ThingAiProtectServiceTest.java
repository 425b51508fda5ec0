/*
 * Checks ThingAiProtectService against a FakeCloud: an empty group with no time zone fails, a
 * record list is parsed into ProtectRecords, and encryption keys are fetched per device and
 * cached, so a later request asks the cloud only for devices not yet known.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.FakeCloud;
import unnamed.ProtectRecord;

@RunWith(RobolectricTestRunner.class)
public class ThingAiProtectServiceTest {

    @Test
    public void recordsAreParsedAndKeysCached() throws Exception {
        Map<String, Object> replies = new HashMap<>();
        // total says 2 but the data holds three entries, the last empty; two records are expected
        // back, r1 then r2.
        replies.put("m.ipc.home.summary.file.list", JSON.parse("{\"total\":2,\"data\":[{\"id\":\"r1\"},{\"id\":\"r2\"},{}]}"));
        replies.put("m.ipc.storage.secret.get.list", JSON.parse("[{\"deviceId\":\"d1\",\"secretKey\":\"k1\"}]"));
        ThingAiProtectService service = new ThingAiProtectService();
        try (FakeCloud cloud = new FakeCloud(replies)) {
            Exception[] error = new Exception[1];
            // error[0] is checked with no wait, so the failure reaches the callback before
            // fetchRecords returns.
            service.fetchRecords("", null, (records, total, e) -> error[0] = e);
            assertNotNull(error[0]);

            List<ProtectRecord> got = new ArrayList<>();
            service.fetchRecords("g1", "UTC", (records, total, e) -> got.addAll(records));
            FakeCloud.Companion.await(() -> !got.isEmpty());
            assertEquals("r2", got.get(1).getId());
            assertEquals(2, got.size());

            List<Map<String, String>> keys = new ArrayList<>();
            service.fetchEncryptionKeys(Arrays.asList("d1"), (k, e) -> keys.add(k));
            FakeCloud.Companion.await(() -> keys.size() == 1);
            // d1 was fetched by the previous call, so only d2 should be requested.
            service.fetchEncryptionKeys(Arrays.asList("d1", "d2"), (k, e) -> keys.add(k));
            FakeCloud.Companion.await(() -> keys.size() == 2);
            // The second result still holds d1's cached key, while d2 gets none because the reply
            // has no entry for it.
            assertEquals("k1", keys.get(1).get("d1"));
            assertNull(keys.get(1).get("d2"));
            // Call 0 fetched the records, call 1 the key for d1 and call 2 the key for d2 alone;
            // the failed fetch made no call, or the index would shift.
            assertEquals("[\"d2\"]", cloud.getCalls().get(2).getJSONObject("postData").getString("devIds"));
        }
    }
}
