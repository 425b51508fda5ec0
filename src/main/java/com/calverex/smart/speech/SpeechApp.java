/*
 * Handles a routed request to open speech. It reads the display type, then tries to hand off to
 * the AI assistant page. Only if that handoff does not happen does it open the old or GPT speech
 * screen.
 */
package com.calverex.smart.speech;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.ai.assistant.api.AIAssistantEnableService;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.speech.api.bean.SpeechDisplayType;
import com.calverex.smart.thingmodule_annotation.ThingRouter;

import unnamed.AppEventRouter;
import unnamed.Router2;
import unnamed.ServiceLocator;
import unnamed.SpeechManager;

@ThingRouter
public class SpeechApp extends AppEventRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int p) {
        SpeechDisplayType type = SpeechManager.getInstance().getDisplayType();
        // A null bundle counts as a launch that did not come from the small or large widget.
        boolean fromWidget = bundle != null && bundle.getBoolean("from_small_large_widget", false);
        L.i("speech_SpeechApp", "route(target:" + target + ") type:" + type.getType() + " fromSmallLargeWidget:" + fromWidget);
        // Returning here keeps the legacy screen from also opening after the assistant page.
        if (ensureAssistantEnabled(context, fromWidget)) {
            return;
        }
        launchDisplayType(context, type);
    }

    /**
     * 若 AI Assistant 可用则跳转到 AI 助手页面
     *
     * @return true 表示已跳转，false 表示需走原语音入口
     */
    private boolean ensureAssistantEnabled(Context context, boolean fromWidget) {
        AIAssistantEnableService service = (AIAssistantEnableService) ServiceLocator.getService(AIAssistantEnableService.class.getName());
        // A missing service is treated like a disabled one and falls back to the legacy entry.
        if (service == null || !service.isAssistantEnabled()) {
            return false;
        }
        // Widget launches also need the widget switch in the service config; other launches ignore
        // it.
        if (fromWidget && !service.getConfig().isWidgetEnabled()) {
            return false;
        }

        try {
            Bundle flagBundle = new Bundle();
            flagBundle.putBoolean("ensure_home", true);
            Router2.open(Router2.request(context, "ai_phone").withBundle(flagBundle));
        } catch (Exception e) {
            L.e("SpeechApp", "Error enabling AI Assistant", e);
            return false;
        }
        return true;
    }

    private void launchDisplayType(Context context, SpeechDisplayType type) {
        switch (type) {
            case SpeechDisplayTypeOld -> SpeechManager.getInstance().openOld(context, null);
            case SpeechDisplayTypeGPT -> SpeechManager.getInstance().openGpt(context, null);
            // Any other type only logs a warning, so nothing opens.
            default -> {
                L.w("SpeechApp", "Unknown SpeechDisplayType: " + type.getType());
            }
        }
    }
}
