/*
 * Which speech entry the app shows: the old voice screen or the GPT chat screen. SpeechManager
 * keeps the current one; SpeechApp opens the screen that it names.
 */
package com.calverex.smart.speech.api.bean;

public enum SpeechDisplayType {
    SpeechDisplayTypeOld(0),
    SpeechDisplayTypeGPT(1);

    private final int type;

    SpeechDisplayType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The type stored under the given number; an unknown number gives the old screen. */
    public static SpeechDisplayType of(int type) {
        for (SpeechDisplayType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        return SpeechDisplayTypeOld;
    }
}
