/*
 * One opened mini app: its id (and the extra id that tells two openings of one app apart), what
 * the cloud says about its release and framework, its own configuration, the function apps it
 * embeds, the pages it renders natively (self render), and what it was opened with: the launch
 * bundle, the entry path, the device or group it serves and how it was entered. The runtime that
 * loads and runs the app fills these in as it opens it. What its pages tell the app's service (a
 * view's event, a page's view loaded or ready, a page's call) goes to the service on the mini app's
 * event channel (ThingLiveBus), in order, on the main thread.
 */
package com.zenlanex.smart.gzlminiapp.core.app;

import android.app.Activity;
import android.os.Bundle;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.base.TUNIEvent;
import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment;

import com.zenlanex.smart.gzlminiapp.core.bean.AppJsonConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.track.NativeApiTracker;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import unnamed.AppContext;
import unnamed.CallbackDispatcher;
import unnamed.ExecutorRuntime;
import unnamed.MiniAppContext;
import unnamed.ThreadUtils;

public class MiniApp {

    /** The script engine that runs the app's logic. */
    public enum JsEngineType {
        V8,
        WEBVIEW
    }

    private String miniAppId;
    private final String extraId;
    private MiniAppInfo miniAppInfo;
    private MiniAppFrameworkInfo frameworkInfo;
    private AppJsonConfig appConfig;
    private JsEngineType jsEngineType = JsEngineType.V8;
    private final Set<String> selfRenderPages = new HashSet<>();
    private final Map<String, MiniFunctionApp> functionApps = new LinkedHashMap<>();
    private final Map<String, String> languageTexts = new LinkedHashMap<>();
    private boolean preload;
    private Integer devType;
    private String deviceId;
    private Long groupId;
    private Bundle launchBundle = new Bundle();
    private String path;
    private int themeStyle;
    private MiniAppContext uniContext;
    private NativeApiTracker nativeApiTracker;
    private final Set<String> whitelistedFiles = new HashSet<>();
    private WeakReference<Activity> hostActivity = new WeakReference<>(null);
    private boolean foreground;
    /** Swapped for one call at a time by MiniAppScriptNativeInvoker (by this field's name). */
    private IServiceJSEnvironment<?, ?> jsEnvironment;

    public MiniApp(String miniAppId, String extraId) {
        this.miniAppId = miniAppId;
        this.extraId = extraId;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getExtraId() {
        return extraId;
    }

    public MiniAppInfo getMiniAppInfo() {
        return miniAppInfo;
    }

    public void setMiniAppInfo(MiniAppInfo miniAppInfo) {
        this.miniAppInfo = miniAppInfo;
    }

    public MiniAppFrameworkInfo getFrameworkInfo() {
        return frameworkInfo;
    }

    public void setFrameworkInfo(MiniAppFrameworkInfo frameworkInfo) {
        this.frameworkInfo = frameworkInfo;
    }

    public AppJsonConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppJsonConfig appConfig) {
        this.appConfig = appConfig;
    }

    public JsEngineType getJsEngineType() {
        return jsEngineType;
    }

    public void setJsEngineType(JsEngineType jsEngineType) {
        this.jsEngineType = jsEngineType;
    }

    /** Whether the page at this path (a leading "/" aside) is rendered natively. */
    public boolean isSelfRenderPage(String pagePath) {
        return pagePath != null && selfRenderPages.contains(trimSlash(pagePath));
    }

    public void setSelfRenderPages(Collection<String> pagePaths) {
        selfRenderPages.clear();
        for (String pagePath : pagePaths) {
            selfRenderPages.add(trimSlash(pagePath));
        }
    }

    private static String trimSlash(String pagePath) {
        return pagePath.startsWith("/") ? pagePath.substring(1) : pagePath;
    }

    /** The embedded function apps by their key. */
    public Map<String, MiniFunctionApp> getFunctionApps() {
        return functionApps;
    }

    /** The app's language pack: text by key. */
    public Map<String, String> getLanguageTexts() {
        return languageTexts;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    /** The icon of the release the cloud describes, or null before that is known. */
    public String getAppIcon() {
        return miniAppInfo == null ? null : miniAppInfo.getIcon();
    }

    /** How this opening entered the app (see MiniAppInfo), or null when the launch didn't say. */
    public Integer getDevType() {
        return devType;
    }

    public void setDevType(Integer devType) {
        this.devType = devType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    /** The extras the app was opened with. */
    public Bundle getLaunchBundle() {
        return launchBundle;
    }

    public void setLaunchBundle(Bundle launchBundle) {
        this.launchBundle = launchBundle == null ? new Bundle() : launchBundle;
    }

    /** The entry page's path. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The style of the app's native pop-ups: 0 light, 1 dark. */
    public int getThemeStyle() {
        return themeStyle;
    }

    public void setThemeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
    }

    /**
     * The page runtime's context of this mini app (its API channel, files, tracking), made on
     * first use on the screen that hosts the app's pages (the app's context while none is known);
     * a new one after the old one was released.
     */
    public synchronized MiniAppContext getUniContext() {
        if (uniContext == null) {
            Activity host = getHostActivity();
            uniContext = new MiniAppContext(host != null ? host : AppContext.getContext(), this, null);
        }
        return uniContext;
    }

    /** The page runtime's context was released: the next getUniContext makes a new one. */
    public synchronized void clearUniContext() {
        uniContext = null;
    }

    /** Records this mini app's native API calls and their results. */
    public synchronized NativeApiTracker getNativeApiTracker() {
        if (nativeApiTracker == null) {
            nativeApiTracker = new NativeApiTracker(null);
        }
        return nativeApiTracker;
    }

    /** The activity that hosts the app's pages, or null. */
    public Activity getHostActivity() {
        return hostActivity.get();
    }

    public void setHostActivity(Activity activity) {
        hostActivity = new WeakReference<>(activity);
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /** The environment that the app's service script runs in (set by its engine), or null. */
    public IServiceJSEnvironment<?, ?> getJsEnvironment() {
        return jsEnvironment;
    }

    public void setJsEnvironment(IServiceJSEnvironment<?, ?> jsEnvironment) {
        this.jsEnvironment = jsEnvironment;
    }

    /** The worker thread of the app's script environment, or null without one. */
    public ExecutorRuntime threadHolder() {
        return jsEnvironment == null ? null : jsEnvironment.getJSWorkerThread();
    }

    public void handleViewInvoke(String pageId, int callbackId, String args) {
        sendPageEvent("viewInvoke", pageId, callbackId, args);
    }

    public void onPageViewLoaded(String pageId) {
        sendPageEvent("onPageViewLoaded", pageId, 0, null);
    }

    public void onPageReady(String pageId) {
        sendPageEvent("onPageReady", pageId, 0, null);
    }

    /** Sends a page's event (its page, the callback id the answer goes to, its arguments) to the app's service. */
    public void sendPageEvent(String name, String pageId, int callbackId, Object args) {
        JSONObject data = new JSONObject();
        data.put("pageId", pageId);
        data.put("callbackId", callbackId);
        data.put("args", args);
        String channel = CallbackDispatcher.getEventChannel(getUniContext());
        ThreadUtils.runOnMainThread(() -> ThingLiveBus.with(channel, TUNIEvent.class).send(new TUNIEvent<>(name, data)));
    }

    /** A file outside the mini app's sandbox (thingotherfile://) that a native view handed it. */
    public synchronized void addFileToWhitelist(String path) {
        whitelistedFiles.add(path);
    }
}
