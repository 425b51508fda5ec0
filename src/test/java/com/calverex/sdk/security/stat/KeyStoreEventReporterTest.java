/*
 * report may reach the log plug-in after it returns. The test therefore polls the plug-in's event
 * list before reading the newest event. That event must hold the type, the caller's extra fields,
 * Build.MODEL and an sdkInt key.
 */
package com.calverex.sdk.security.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.log.IThingLogPlugin;
import com.calverex.smart.interior.log.ThingLogPlugin;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreEventReporterTest {

    @Test
    public void reportIsDeliveredToLogPluginWithDeviceContext() throws Exception {
        KeyStoreEventReporter.report("x", Collections.<String, Object>singletonMap("where", "test"));
        ThingLogPlugin plugin = (ThingLogPlugin) PluginManager.service(IThingLogPlugin.class);
        List<Map<String, Object>> events = plugin.getEvents();
        // Polls every 100 ms, at most 100 times, which is roughly ten seconds before the test
        // gives up.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(100);
            events = plugin.getEvents();
        }
        // The newest event is taken because other reports in the same process may already be in
        // the list.
        Map<String, Object> event = events.get(events.size() - 1);
        assertEquals("x", event.get("type"));
        assertEquals("test", event.get("where"));
        assertEquals(Build.MODEL, event.get("model"));
        assertTrue(event.containsKey("sdkInt"));
    }
}
