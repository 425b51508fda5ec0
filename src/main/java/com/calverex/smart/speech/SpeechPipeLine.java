/*
 * Startup pipeline step that reads the current speech display type from SpeechManager, logs it,
 * and passes that same value back to applyDisplayType so the stored type takes effect.
 */
package com.calverex.smart.speech;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.speech.api.bean.SpeechDisplayType;

import unnamed.SpeechManager;

public class SpeechPipeLine extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        L.i("speech_SpeechPipeLine", "SpeechPipeLine run");
        SpeechDisplayType type = SpeechManager.getInstance().getDisplayType();
        L.i("speech_SpeechPipeLine", "SpeechPipeLine run type:" + type.getType());
        SpeechManager.getInstance().applyDisplayType(type);
    }
}
