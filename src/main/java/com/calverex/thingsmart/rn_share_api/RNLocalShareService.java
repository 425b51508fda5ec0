/*
 * Local share contract with the same share signature as RNChinaShareService. Its isAppInstalled
 * also needs an Activity besides the platform name.
 */
package com.calverex.thingsmart.rn_share_api;

import android.app.Activity;

import unnamed.ServiceHandle;

public abstract class RNLocalShareService extends ServiceHandle {

    /**
     * 分享
     */
    public abstract void share(Activity activity, String name, ShareData shareInfo, ShareCallback callback);

    /**
     * 是否安装
     */
    public abstract boolean isAppInstalled(Activity activity, String name);


}
