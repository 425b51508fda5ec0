/*
 * Tests the speech route. It registers the route targets, then dispatches the speech route three
 * times while swapping the assistant service in the ServiceLocator. With no assistant, the stored
 * GPT display type sends the route to the GPT screen. With an assistant whose widget switch is
 * off, a widget launch goes there too, and with the switch on it opens the launcher with
 * ensure_home set. The After hook registers a supplier of null so the next test starts without an
 * assistant.
 */
package com.calverex.smart.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.LauncherActivity;
import com.calverex.smart.add.AddEntryActivity;
import com.calverex.smart.ai.assistant.api.AIAssistantConfig;
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService;
import com.calverex.smart.speech.api.bean.SpeechDisplayType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import unnamed.AppEventRouter;
import unnamed.Router2;
import unnamed.ServiceLocator;
import unnamed.SpeechManager;

@RunWith(RobolectricTestRunner.class)
public class SpeechEntryTest {

    @After
    public void dropAssistant() {
        // JUnit runs this after each test, even a failing one, so an Assistant registered below
        // does not reach other tests.
        ServiceLocator.register(AIAssistantEnableService.class, () -> null);
    }

    @Test
    public void speechRouteOpensTheAssistantWhenItIsOnElseTheStoredScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The two route targets are registered to classes the checks can tell apart: ai_phone goes
        // to the launcher and the GPT route to AddEntryActivity.
        Router2.register("ai_phone", LauncherActivity.class);
        Router2.register(SpeechManager.ROUTE_GPT, AddEntryActivity.class);
        Bundle fromWidget = new Bundle();
        // This extra marks the launch as coming from a widget; the first dispatch passes no extras
        // at all.
        fromWidget.putBoolean("from_small_large_widget", true);

        // No assistant: the stored display type (GPT, applied at start) decides.
        SpeechManager.getInstance().applyDisplayType(SpeechDisplayType.SpeechDisplayTypeGPT);
        new SpeechPipeLine().run();
        AppEventRouter.dispatchRoute(app, "speech", null, 0);
        // getNextStartedActivity removes the oldest recorded start, so each check reads the start
        // made by the dispatch just before it.
        assertEquals(AddEntryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Assistant on, but its widget switch off: a widget launch still opens the GPT screen.
        ServiceLocator.register(AIAssistantEnableService.class, () -> new Assistant(false));
        AppEventRouter.dispatchRoute(app, "speech", fromWidget, 0);
        assertEquals(AddEntryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ServiceLocator.register(AIAssistantEnableService.class, () -> new Assistant(true));
        AppEventRouter.dispatchRoute(app, "speech", fromWidget, 0);
        // The last case ends at the launcher, the class registered for ai_phone, and the intent
        // must carry ensure_home as true.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("ensure_home", false));
    }

    /**
     * Everything but the config is fixed: assistant and AI entry enabled, isNGAssistantEnabled and
     * isOemStyle false, interceptorMessager null and trackEvent a no-op.
     */
    private static final class Assistant extends AIAssistantEnableService {
        private final boolean widgetEnabled;

        Assistant(boolean widgetEnabled) {
            this.widgetEnabled = widgetEnabled;
        }

        @Override public boolean isAssistantEnabled() { return true; }
        @Override public boolean isAiEntryEnabled() { return true; }
        @Override public boolean isNGAssistantEnabled() { return false; }
        @Override public boolean isOemStyle() { return false; }
        @Override public Boolean interceptorMessager() { return null; }
        /**
         * A new config is built on each call from the widget flag given to the constructor.
         */
        @Override public AIAssistantConfig getConfig() { return new AIAssistantConfig(widgetEnabled); }
        @Override public void trackEvent(String eventId, String type, Map<String, ?> params, String channel) { }
    }
}
