/*
 * Answers the native calls and lifecycle events of the plug-in containers (TUNIMethodCallProxy).
 * Each container's API channel is attached here under its PluginContext when it starts: calls for
 * that context go to its channel (parameters as JSON text, results as the JSON of the plug-in's
 * ThingPluginResult), and lifecycle events go to those of its plug-ins that are ApiManagers.
 * getConstants-style calls (invokeMethod) ask every module of the container and answer one JSON
 * object, module to data, of those that answered. Destroy detaches the channel.
 */
package com.calverex.android.universal.apimanager;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ApiResult2;
import unnamed.BaseApiChannel;
import unnamed.BaseUniPlugin;
import unnamed.ObjectDecoder;
import unnamed.PluginContext;
import unnamed.PluginErrorHelper;

/**
 * A single shared instance keeps one map from each PluginContext to the BaseApiChannel attached
 * for it, and every entry point looks that channel up first. attach must therefore come before any
 * call or lifecycle event of a context. Without a channel, calls answer UNDEFINED_MODULE and
 * lifecycle events reach no one. Parameter text is turned into an ObjectDecoder once by decode
 * before it reaches the channel. Lifecycle events go to the ApiManager plug-ins that managers
 * gathers from the channel at the time of each event.
 */
public class TUNIMethodCallManager {
    private static final TUNIMethodCallManager INSTANCE = new TUNIMethodCallManager();

    /**
     * ConcurrentHashMap lets calls look channels up while containers attach and detach; it rejects
     * null keys and values, so a null context or channel throws here.
     */
    private final Map<PluginContext, BaseApiChannel> channels = new ConcurrentHashMap<>();

    public static TUNIMethodCallManager getInstance() {
        return INSTANCE;
    }

    /** The container of pluginContext answers its calls through channel until it is destroyed. */
    public void attach(PluginContext pluginContext, BaseApiChannel channel) {
        // A second attach for the same context replaces the earlier channel.
        channels.put(pluginContext, channel);
    }

    public String callSync(PluginContext pluginContext, String moduleName, String methodName, String params) {
        BaseApiChannel channel = channels.get(pluginContext);
        if (channel == null) {
            // With no channel the caller still gets JSON text, an error object, rather than an
            // exception.
            return JSON.toJSONString(PluginErrorHelper.errorOf(TUNIPluginError.UNDEFINED_MODULE));
        }
        return channel.invokeSync(moduleName, methodName, decode(params)).toJson();
    }

    public void invokeAsync(PluginContext pluginContext, String moduleName, String methodName, String params,
                            ITUNIChannelCallback successCallback, ITUNIChannelCallback failureCallback) {
        BaseApiChannel channel = channels.get(pluginContext);
        if (channel == null) {
            // The failure callback gets the error with the original parameters, and the success
            // callback is never called.
            PluginErrorHelper.notifyError(pluginContext, moduleName, methodName, params, failureCallback, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        // Each outcome is turned into JSON with toJson; a null callback for that outcome is
        // skipped.
        channel.invokeAsync(moduleName, methodName, decode(params), "0", new IApiResultCallback<ApiResult2>() {
            @Override
            public void onSuccess(ApiResult2 result, String callbackId) {
                if (successCallback != null) successCallback.onResult(result.toJson());
            }

            @Override
            public void onFail(ApiResult2 result, String callbackId) {
                if (failureCallback != null) failureCallback.onResult(result.toJson());
            }
        });
    }

    public void invokeMethod(PluginContext pluginContext, String methodName,
                             ITUNIChannelCallback successCallback, ITUNIChannelCallback failureCallback) {
        BaseApiChannel channel = channels.get(pluginContext);
        if (channel == null) {
            // Module and parameters are null because this call is addressed to every module, not
            // to one.
            PluginErrorHelper.notifyError(pluginContext, null, methodName, null, failureCallback, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        JSONObject answers = new JSONObject();
        // Each module is called synchronously with no parameters, in the order channel.modules()
        // gives.
        for (String module : channel.modules()) {
            Object payload = channel.invokeSync(module, methodName, null).payload();
            // Only ThingPluginResult payloads with errorCode 0 are kept; failed or other payloads
            // are dropped without notice. For example, if module A answers code 0 with data {x:1}
            // and module B answers code 7, the result is {"A":{"x":1}}.
            if (payload instanceof ThingPluginResult && ((ThingPluginResult<?>) payload).errorCode == 0) {
                answers.put(module, ((ThingPluginResult<?>) payload).data);
            }
        }
        // Success is reported even when no module answered, as "{}"; once a channel is found the
        // failure callback is never used.
        if (successCallback != null) successCallback.onResult(answers.toJSONString());
    }

    public void onContainerCreate(PluginContext pluginContext) {
        // managers is rebuilt for each event, so plug-ins created after an earlier event are
        // included.
        for (ApiManager<?, ?, ?> manager : managers(pluginContext)) manager.onCreate(pluginContext);
    }

    public void onContainerResume(PluginContext pluginContext) {
        for (ApiManager<?, ?, ?> manager : managers(pluginContext)) manager.onResume(pluginContext);
    }

    public void onContainerPause(PluginContext pluginContext) {
        for (ApiManager<?, ?, ?> manager : managers(pluginContext)) manager.onPause(pluginContext);
    }

    public void onContainerDestroy(PluginContext pluginContext) {
        // Managers are told before the channel is removed, because managers finds them through
        // that channel; in the other order, no manager would hear onDestroy.
        for (ApiManager<?, ?, ?> manager : managers(pluginContext)) manager.onDestroy(pluginContext);
        channels.remove(pluginContext);
    }

    public void onActivityResult(PluginContext pluginContext, int requestCode, int resultCode, Intent intent) {
        for (ApiManager<?, ?, ?> manager : managers(pluginContext)) {
            manager.onActivityResult(pluginContext, requestCode, resultCode, intent);
        }
    }

    public void onRequestPermissionsResult(PluginContext pluginContext, int requestCode, String[] permissions, int[] grantResults) {
        for (ApiManager<?, ?, ?> manager : managers(pluginContext)) {
            manager.onRequestPermissionsResult(pluginContext, requestCode, permissions, grantResults);
        }
    }

    private static ObjectDecoder decode(String params) {
        // Null parameters stay null instead of being parsed.
        return params == null ? null : ObjectDecoder.fromJson(params);
    }

    /**
     * Returns an empty list when the context has no channel, so events for an unattached or
     * destroyed container do nothing.
     */
    private java.util.List<ApiManager<?, ?, ?>> managers(PluginContext pluginContext) {
        java.util.List<ApiManager<?, ?, ?>> managers = new java.util.ArrayList<>();
        BaseApiChannel channel = channels.get(pluginContext);
        if (channel != null) {
            for (BaseUniPlugin plugin : channel.createdPlugins()) {
                if (plugin instanceof ApiManager) managers.add((ApiManager<?, ?, ?>) plugin);
            }
        }
        return managers;
    }
}
