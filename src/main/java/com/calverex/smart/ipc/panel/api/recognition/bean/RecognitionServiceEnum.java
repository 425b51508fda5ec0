/*
 * The state of a recognition service as the cloud reports it; DEFAULT until it is known.
 */
package com.calverex.smart.ipc.panel.api.recognition.bean;

public enum RecognitionServiceEnum {
    DEFAULT,
    RUNNING,
    EXPIRED;

    /** The state named by the cloud's status text, case ignored; DEFAULT for any other. */
    public static RecognitionServiceEnum from(String status) {
        for (RecognitionServiceEnum state : values()) {
            if (state.name().equalsIgnoreCase(status)) {
                return state;
            }
        }
        return DEFAULT;
    }
}
