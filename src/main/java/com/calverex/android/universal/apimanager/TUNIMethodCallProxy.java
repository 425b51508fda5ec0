/*
 * Routes calls from a plugin container to native modules, and forwards the container's lifecycle,
 * activity-result and permission-result events, through the single TUNIMethodCallManager instance.
 * Each entry point passes its PluginContext on unchanged, so the manager can tell which container
 * a call or event belongs to. Synchronous and asynchronous calls are checked for empty module or
 * method names before the manager sees them. On an empty name the synchronous path returns null,
 * and the asynchronous path reports a TUNIPluginError through the failure callback. Pause, resume
 * and destroy are first announced through ContainerEventDispatcher and then handed to the manager,
 * while create goes to the manager alone.
 */
package com.calverex.android.universal.apimanager;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import unnamed.PluginErrorHelper;
import unnamed.ContainerEventDispatcher;
import unnamed.Logger4;
import unnamed.PluginContext;
import unnamed.Tracer;

/**
 * Has no fields, so it keeps no state between calls, and every method fetches the manager through
 * getInstance() when it is called. All members are static; the containers that call them
 * (MiniAppEngine) live in another package.
 */
public class TUNIMethodCallProxy {
    /**
     * Runs a method and returns its result to the caller as a string, with no callback. params is
     * forwarded as it stands and is never checked, so a null or empty params string still reaches
     * the manager.
     */
    public static String callSync(PluginContext pluginContext, String moduleName, String methodName, String params) {
        // The Tracer calls in this method run on every call, before the name check, so they also
        // run when the method goes on to return null.
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        // TextUtils.isEmpty is true for both null and the zero-length string, so either missing
        // name ends the call here. For example, moduleName "device" with methodName "" returns
        // null without touching the manager.
        if (TextUtils.isEmpty(methodName) || TextUtils.isEmpty(moduleName)) {
            // Callers must handle null as a possible answer, and nothing here says which of the
            // two names was missing.
            return null;
        }
        // With both names present, whatever the manager's callSync returns is passed back
        // unchanged.
        return TUNIMethodCallManager.getInstance().callSync(pluginContext, moduleName, methodName, params);
    }

    /**
     * Returns nothing and answers only through the callbacks. On the error paths below only
     * failureCallback is passed on, so successCallback is never handed over when a name is empty.
     */
    public static void invokeAsync(PluginContext pluginContext, String moduleName, String methodName, String params, ITUNIChannelCallback successCallback, ITUNIChannelCallback failureCallback) {
        // These Tracer calls run before validation, for valid and invalid input alike.
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        // The module name is checked first, so when both names are empty the reported error is
        // always UNDEFINED_MODULE. For example, module null with method null gives
        // UNDEFINED_MODULE, while module "camera" with method "" gives UNDEFINED_METHOD.
        if (TextUtils.isEmpty(moduleName)) {
            // The context, the empty module name, the method name and params all go to
            // PluginErrorHelper, so the error report can carry the request exactly as the caller
            // sent it.
            PluginErrorHelper.notifyError(pluginContext, moduleName, methodName, params, failureCallback, TUNIPluginError.UNDEFINED_MODULE);
        } else if (TextUtils.isEmpty(methodName)) {
            PluginErrorHelper.notifyError(pluginContext, moduleName, methodName, params, failureCallback, TUNIPluginError.UNDEFINED_METHOD);
        } else {
            // Reached only when both names are non-empty, and both callbacks are handed to the
            // manager together with the unchanged params.
            TUNIMethodCallManager.getInstance().invokeAsync(pluginContext, moduleName, methodName, params, successCallback, failureCallback);
        }
    }

    /**
     * Asks the manager for constants by invoking the fixed method name "getConstants". Unlike
     * invokeAsync, there is no module name, no params and no empty-name check.
     */
    public static void fetchConstants(PluginContext pluginContext, ITUNIChannelCallback successCallback, ITUNIChannelCallback failureCallback) {
        TUNIMethodCallManager.getInstance().invokeMethod(pluginContext, "getConstants", successCallback, failureCallback);
        // These Tracer calls run only after invokeMethod returns, so if it throws, the exception
        // leaves this method and they are skipped.
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
    }

    /**
     * Forwards an activity result to the manager with every value unchanged. There is no filtering
     * by requestCode or resultCode here, and an intent of null, which Android delivers when the
     * activity returned no data, is passed on as is.
     */
    public static void onActivityResult(PluginContext pluginContext, int requestCode, int resultCode, Intent intent) {
        TUNIMethodCallManager.getInstance().onActivityResult(pluginContext, requestCode, resultCode, intent);
        // As in fetchConstants, these run after the forwarding call and are skipped if it throws.
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
    }

    /**
     * The "onContainerDestroy" event goes out through ContainerEventDispatcher before the
     * manager's own onContainerDestroy runs. Whatever the dispatcher notifies therefore sees the
     * container before the manager has handled its destruction.
     */
    public static void onContainerDestroy(PluginContext pluginContext) {
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        ContainerEventDispatcher.dispatch(pluginContext, "onContainerDestroy");
        // Runs after the dispatch, so if dispatch throws, the manager is never told about the
        // destroy.
        TUNIMethodCallManager.getInstance().onContainerDestroy(pluginContext);
    }

    /**
     * Follows the same dispatch-then-manager order as destroy and resume, with the event name
     * "onContainerPause".
     */
    public static void onContainerPause(PluginContext pluginContext) {
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        // Dispatched before the manager call, so for a pause the two always happen in this order.
        ContainerEventDispatcher.dispatch(pluginContext, "onContainerPause");
        // Reached only if dispatch returns normally, and the Tracer calls that follow run only
        // after both steps have completed.
        TUNIMethodCallManager.getInstance().onContainerPause(pluginContext);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
    }

    public static void onRequestPermissionsResult(PluginContext pluginContext, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            TUNIMethodCallManager.getInstance().onRequestPermissionsResult(pluginContext, requestCode, permissions, grantResults);
        } catch (Throwable throwable) {
            // Only throwable.toString() is logged, under the tag "TUNIMethodCallProxy", so the log
            // line holds the exception class and message but no stack trace.
            Logger4.log("TUNIMethodCallProxy", throwable.toString());
        }
        // Because of the catch above, these Tracer calls run whether or not the manager call
        // failed.
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
    }

    /**
     * Unlike pause, resume and destroy, creation is not announced through
     * ContainerEventDispatcher. Only the manager is told, and nothing else runs in this method.
     */
    public static void onContainerCreate(PluginContext pluginContext) {
        TUNIMethodCallManager.getInstance().onContainerCreate(pluginContext);
    }

    /**
     * Uses the same dispatch-then-manager order as pause, with the event name "onContainerResume".
     * The Tracer calls before the dispatch always run, and those after it run only if both steps
     * return normally.
     */
    public static void onContainerResume(PluginContext pluginContext) {
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        ContainerEventDispatcher.dispatch(pluginContext, "onContainerResume");
        // Reached only when the dispatch has returned, so the manager learns of the resume after
        // any dispatcher listeners.
        TUNIMethodCallManager.getInstance().onContainerResume(pluginContext);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
    }
}
