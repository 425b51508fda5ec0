/*
 * Adapts the offline file listener to plugin channel callbacks. Errors go to the fail callback.
 * Each progress status is posted as a named event through the event limiter. Completion hands the
 * total size to the success callback. All three targets are fixed in the constructor.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.android.universal.base.ChannelCallbackHelper;
import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus;
import com.calverex.smart.earphone.enhance.api.listener.IOfflineFilesProgress;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import unnamed.EventLimitManager;

public class OfflineFilesProgress implements IOfflineFilesProgress {
    private EventLimitManager eventLimitManager;
    private ITUNIChannelCallback<ThingPluginResult<Long>> success;
    private ITUNIChannelCallback<ThingPluginResult> fail;

    public OfflineFilesProgress(EventLimitManager eventLimitManager, ITUNIChannelCallback<ThingPluginResult<Long>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        this.eventLimitManager = eventLimitManager;
        this.success = success;
        this.fail = fail;
    }

    @Override
    public void onError(@Nullable String errorCode, @Nullable String errorMessage) {
        // Every device error is reported under the METHOD_UNKNOWN plugin error, with the device's
        // own code and message passed along.
        ChannelCallbackHelper.callbackFail(fail, TUNIPluginError.METHOD_UNKNOWN, errorCode, errorMessage);
    }

    @Override
    public void onProgress(@NonNull DeviceOfflineFileStatus deviceOfflineFileStatus) {
        // Progress is posted as the event onOfflineFilesProgressEvent instead of going to a
        // callback, and EventLimitManager handles its delivery. Without a manager, updates are
        // dropped.
        if (eventLimitManager != null) {
            eventLimitManager.postEvent("onOfflineFilesProgressEvent", deviceOfflineFileStatus);
        }
    }

    @Override
    public void onSuccess(long totalSize) {
        // Without a success callback, the total size is dropped.
        if (null != success) {
            ChannelCallbackHelper.callbackSuccess(success, totalSize);
        }
    }
}
