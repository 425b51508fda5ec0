/*
 * Stand-in for the device SDK's panel UI record, as a panel launch carries it: the UI package name
 * ("<uiId>_<version>"), its release phase and its config values.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;
import java.util.Map;

public class UiInfo implements Serializable {
    private String ui;
    private String phase;
    private Map<String, Object> uiConfig;

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }
}
