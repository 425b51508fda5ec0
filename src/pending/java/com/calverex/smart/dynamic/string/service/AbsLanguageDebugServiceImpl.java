/*
 * Registered as a ThingService, this implements the language debug service by forwarding every
 * call. Debug start, reset and release, translations and downloads go to the LanguageDebugManager
 * singleton. Questions about language support go to AppConfigurationSwitchUtil. The class keeps no
 * state of its own.
 */
package com.calverex.smart.dynamic.string.service;

import com.calverex.smart.dynamic.resource.AppConfigurationSwitchUtil;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugService;
import com.calverex.smart.dynamic.string.api.LanguageDownloadCallback;
import com.calverex.smart.thingmodule_annotation.ThingService;

import java.util.Map;

import unnamed.LanguageDebugManager;
import unnamed.ServiceLocator;

@ThingService
public class AbsLanguageDebugServiceImpl extends AbsLanguageDebugService {

    @Override
    public void startLanguageDebug() {
        LanguageDebugManager.getInstance().startDebug();
    }

    @Override
    public boolean isSupportCurrentSystemLang() {
        return AppConfigurationSwitchUtil.supportCurrentSystemLang();
    }

    @Override
    public void resetLanguageDebug() {
        LanguageDebugManager.getInstance().resetDebug();
    }

    @Override
    public String getSupportLanguageConfig() {
        // Uses the application context from ServiceLocator rather than one supplied by the caller.
        return AppConfigurationSwitchUtil.getSupportLanguageConfig(ServiceLocator.getAppContext());
    }

    @Override
    public Map<String, Map<String, String>> getLanguageTranslations() {
        return LanguageDebugManager.getInstance().getTranslations();
    }

    @Override
    public void downloadLanguage(String lan, LanguageDownloadCallback languageDownloadCallback) {
        // The language and the callback are passed on unchanged, so results come back only through
        // that callback.
        LanguageDebugManager.getInstance().downloadLanguage(lan, languageDownloadCallback);
    }

    @Override
    public void releaseLanguageDebug() {
        LanguageDebugManager.getInstance().releaseDebug();
    }
}
