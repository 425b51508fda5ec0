/*
 * A function app that a mini app embeds: its id, the cloud's info about its release, and the
 * language pack loaded for it.
 */
package com.zenlanex.smart.gzlminiapp.core.app;

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;

public class MiniFunctionApp {
    private final String appId;
    private final MiniAppInfo miniFunctionInfo;
    private String langData;

    public MiniFunctionApp(String appId, MiniAppInfo miniFunctionInfo) {
        this.appId = appId == null ? "" : appId;
        this.miniFunctionInfo = miniFunctionInfo;
    }

    public String getAppId() {
        return appId;
    }

    public MiniAppInfo getMiniFunctionInfo() {
        return miniFunctionInfo;
    }

    public String getLangData() {
        return langData;
    }

    public void setLangData(String langData) {
        this.langData = langData;
    }
}
