/*
 * Static entry point that builds task runners, reports a fixed version string and asks native code
 * whether the SDK is usable.
 */
package com.calverex.smart.mediapipe.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.calverex.smart.mediapipe.impl.ThingTaskRunnerImpl;
import com.calverex.smart.mediapipe.jni.ThingTaskRunnerJni;

/**
 * Kept through code shrinking so callers that look it up by name still find it.
 */
@Keep
public final class ThingMediaPipeSdkFactory {

    private ThingMediaPipeSdkFactory() {
        // Not used.
    }

    /**
     * 创建一个任务运行器
     */
    @NonNull
    public static ThingTaskRunner createTaskRunner() {
        // The runner is returned uninitialized and is left for the caller to set up.
        return new ThingTaskRunnerImpl();
    }

    /**
     * 创建一个任务运行器并用给定参数初始化
     */
    @NonNull
    public static ThingTaskRunner createTaskRunner(@NonNull String libPath) {
        ThingTaskRunnerImpl impl = new ThingTaskRunnerImpl();
        // Initializing before return hands back a runner already set up with libPath.
        impl.initialize(libPath);
        return impl;
    }

    /**
     * 返回mediapipe版本
     */
    @NonNull
    public static String getVersion() {
        return "1.0.1";
    }

    /**
     * 查询本机sdk是否可用
     *
     * @return 可用则返回true
     */
    public static boolean isAvailable() {
        return ThingTaskRunnerJni.nativeIsSdkAvailable();
    }

}
