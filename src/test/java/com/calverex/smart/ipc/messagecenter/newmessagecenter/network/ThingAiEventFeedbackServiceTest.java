/*
 * Checks that the AI event feedback service remembers an access answer per query id: the first
 * queryAccess for q1 goes to the fake cloud, whose reply enabled true reaches the callback, and a
 * second query for q1 gets true from memory without another cloud call.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.network;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.FakeCloud;

@RunWith(RobolectricTestRunner.class)
public class ThingAiEventFeedbackServiceTest {

    @Test
    public void sameQueryIsAnsweredFromMemory() throws Exception {
        try (FakeCloud cloud = new FakeCloud(Collections.singletonMap("smart.ipc.ai.feedback.access",
                JSON.parse("{\"enabled\":true}")))) {
            ThingAiEventFeedbackService service = new ThingAiEventFeedbackService();
            List<Boolean> answers = new ArrayList<>();
            service.queryAccess("q1", answers::add);
            FakeCloud.Companion.await(() -> answers.size() == 1);
            // Asserted with no wait after it, so this second answer must be delivered during the
            // call.
            service.queryAccess("q1", answers::add);
            assertEquals(List.of(true, true), answers);
            assertEquals(1, cloud.getCalls().size());
            service.release();
        }
    }
}
