/*
 * The cloud's answer whether the user may send feedback on AI-detected events.
 */
package com.calverex.smart.ipc.panel.api.bean;

public class AiEventFeedbackAccessBean {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
