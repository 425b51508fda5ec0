/*
 * A mini app's own configuration (its app.json): the packages it depends on with their versions,
 * whether it allows the instant first render (IFR, on unless it says false) and its large-screen
 * layout.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import java.util.Map;

public class AppJsonConfig {
    private Map<String, Object> dependencies;
    private boolean enableIFR = true;
    private LargeScreenDisplayMode largeScreenDisplayMode;

    public Map<String, Object> getDependencies() {
        return dependencies;
    }

    public void setDependencies(Map<String, Object> dependencies) {
        this.dependencies = dependencies;
    }

    public boolean isEnableIFR() {
        return enableIFR;
    }

    public void setEnableIFR(boolean enableIFR) {
        this.enableIFR = enableIFR;
    }

    public LargeScreenDisplayMode getLargeScreenDisplayMode() {
        return largeScreenDisplayMode;
    }

    public void setLargeScreenDisplayMode(LargeScreenDisplayMode largeScreenDisplayMode) {
        this.largeScreenDisplayMode = largeScreenDisplayMode;
    }
}
