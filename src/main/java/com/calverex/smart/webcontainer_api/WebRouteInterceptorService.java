package com.calverex.smart.webcontainer_api;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import unnamed.ServiceHandle;

/**
 * 路由拦截器
 */
public abstract class WebRouteInterceptorService extends ServiceHandle {
    /**
     * 拦截
     * @return boolean
     */
    public abstract boolean shouldInterceptRoute(Context context, String url, @Nullable Bundle bundle);
    /**
     * URL拦截
     * @return boolean
     */
    public abstract boolean shouldInterceptNavigation(Context context, String url, @Nullable Bundle bundle);
}
