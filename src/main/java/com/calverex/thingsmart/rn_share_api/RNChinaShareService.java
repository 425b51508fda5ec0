/*
 * Abstract share contract. share returns nothing, so its outcome reaches the caller only through
 * ShareCallback. isAppInstalled is keyed by the same platform name.
 */
package com.calverex.thingsmart.rn_share_api;

import android.app.Activity;

import unnamed.ServiceHandle;

public abstract class RNChinaShareService extends ServiceHandle {

    /**
     * 分享
     * @param activity Activity
     * @param name key
     * @param shareInfo 分享信息
     * @param callback 分享回调
     */
    public abstract void share(Activity activity, String name, ShareData shareInfo, ShareCallback callback);

    /**
     * 是否安装
     * @param name 分享平台名称
     * @return 是否安装
     */
    public abstract boolean isAppInstalled(String name);


}
