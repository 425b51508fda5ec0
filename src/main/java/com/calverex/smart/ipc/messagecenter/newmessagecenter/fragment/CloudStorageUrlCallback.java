/*
 * Answer to the message video player's cloud-storage purchase page request: the page opens in the
 * app's web route while the player is still attached; a refusal is logged.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.lang.ref.WeakReference;

import unnamed.Logger3;
import unnamed.Router2;

class CloudStorageUrlCallback implements IThingResultCallback<String> {
    private final WeakReference<VideoPlayerFragment> fragmentRef;

    CloudStorageUrlCallback(VideoPlayerFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onSuccess(String url) {
        VideoPlayerFragment fragment = fragmentRef.get();
        Context context = fragment == null ? null : fragment.getContext();
        if (context != null && !TextUtils.isEmpty(url)) {
            Router2.openUrl(context, url);
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        Logger3.e("VideoPlayerFragment", "cloud storage url failed: " + errorCode + " " + errorMessage);
    }
}
