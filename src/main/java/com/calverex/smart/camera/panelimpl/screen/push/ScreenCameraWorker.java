/*
 * The work that a screen camera's incoming call queues (ScreenCameraCallHandler.startCallService):
 * it rebuilds the call's data (camera, call, title, text) and, on the main thread, has the call
 * handler show the call's alert for the router url.
 */
package com.calverex.smart.camera.panelimpl.screen.push;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.call.module.api.bean.ThingCall;

import unnamed.ScreenCameraCallHandler;

public class ScreenCameraWorker extends Worker {
    public ScreenCameraWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", getInputData().getString("extra_camera_uuid"));
        String call = getInputData().getString("thing_call");
        bundle.putParcelable("thing_call", call == null ? null : JSON.parseObject(call, ThingCall.class));
        bundle.putString("title", getInputData().getString("title"));
        bundle.putString("content", getInputData().getString("content"));
        String url = getInputData().getString("url");
        new Handler(Looper.getMainLooper()).post(() -> ScreenCameraCallHandler.getSharedInstance().onStartCommand(bundle, url));
        return Result.success();
    }
}
