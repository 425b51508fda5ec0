/*
 * One share module (SMS, QQ, ...): shares a request from an activity and tells the callback.
 */
package com.calverex.thingsmart.rn_share_api;

import android.app.Activity;

import com.calverex.share.api.ShareCallback;

import unnamed.ShareRequest;

public interface IShare {
    void share(Activity activity, ShareRequest request, ShareCallback cb);

    void onDestroy();
}
