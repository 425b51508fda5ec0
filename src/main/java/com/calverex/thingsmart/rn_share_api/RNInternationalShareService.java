/*
 * Abstract contract for international sharing. shareInternational reports through
 * ShareInternationalCallback. showSharePanel takes a boxed Integer style, which may be null, and
 * reports through SharePanelCallback.
 */
package com.calverex.thingsmart.rn_share_api;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.share.api.ShareInternationalCallback;
import com.calverex.share.api.SharePanelCallback;

import unnamed.ServiceHandle;

public abstract class RNInternationalShareService extends ServiceHandle {

    /**
     * 分享
     */
    public abstract void shareInternational(AppCompatActivity activity, InternationalShareInfo info, ShareInternationalCallback callback);

    /**
     * 显示分享面板
     */
    public abstract void showSharePanel(Activity activity, Integer style,SharePanelCallback callback);
}
