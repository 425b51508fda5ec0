/*
 * Routes share requests to QQ or Qzone through one QqApi instance and relays the outcome to the
 * caller's ShareCallback. init must run first to build qqApi from a non-empty app id. share then
 * checks that QQ is installed, wraps the callback in a ShareListener stored in uiListener, and
 * hands the request's params to the QQ or Qzone call. The result arrives later, when the host
 * forwards its activity result to onActivityResult, which passes it to QqApi together with the
 * stored listener. onDestroy drops that listener, and results forwarded after that are ignored.
 */
package com.calverex.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.calverex.thingsmart.rn_share_api.IShare;

import unnamed.ShareRequest;
import unnamed.QqApi;
import unnamed.Tracer;
import unnamed.ShareStrings;
import unnamed.SharePlatform;

/**
 * There is a single enum constant, so qqApi and uiListener are shared by every caller in the
 * process. A second share before the first result arrives replaces uiListener, and from then on
 * onActivityResult passes only the newer listener to QqApi.
 */
enum TencentShare implements IShare {

  INSTANCE;

  /**
   * Null until init runs. share dereferences it on both the QQ and Qzone paths, so init must have
   * run before any share that gets past the install check.
   */
  private QqApi qqApi;
  /**
   * Holds the listener for the most recent share that passed the install check. onActivityResult
   * reads it and onDestroy clears it.
   */
  private IUiListener uiListener;

  /**
   * Must be called before share. TextUtils.isEmpty is true for both a null id and an empty id, so
   * either one throws a RuntimeException and leaves any existing qqApi unchanged.
   */
  void init(@NonNull Context context, String qqAppId) {
    if (TextUtils.isEmpty(qqAppId)) {
      throw new RuntimeException("AppId of QQ must not be empty!");
    }
    // QqApi is given the application context rather than the context passed in, so an Activity
    // passed here never reaches QqApi through this call.
    this.qqApi = QqApi.createInstance(qqAppId, context.getApplicationContext());
  }

  /**
   * The host screen has to forward its own onActivityResult here for a QQ result to reach the
   * caller's callback. With no listener (no share has run yet, or onDestroy has run) the result is
   * dropped and QqApi is not called at all.
   */
  void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (uiListener != null) {
      // The request code, result code and data intent go to QqApi exactly as received, and QqApi
      // reports into the stored listener.
      QqApi.handleActivityResult(requestCode, resultCode, data, uiListener);
    }
  }

  /**
   * Releases only the listener. qqApi stays set, so a later share works without calling init
   * again, but it needs a new share to install a new listener.
   */
  @Override
  public void onDestroy() {
    this.uiListener = null;
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
  }

  /**
   * Returns before any QQ result exists. A missing QQ app is reported at once through cb; every
   * other outcome comes back later through onActivityResult and ShareListener.
   */
  @Override
  public void share(
      @NonNull Activity activity,
      @NonNull ShareRequest request,
      @Nullable com.calverex.share.api.ShareCallback cb) {
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    // The install check comes before qqApi or uiListener is touched. When QQ is absent, no QQ call
    // is made and the previous share's listener is kept as it was.
    if (!ShareUtils.isQqInstalled(activity)) {
      if (cb != null) {
        // Reports error code 10000 with the localized not-installed string. If cb is null the
        // caller gets no notice, and the method still returns.
        cb.onError(10000, activity.getString(ShareStrings.errorQqNotInstalled));
      }
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      // Without this return, a missing QQ would also fall through to the platform dispatch and
      // replace uiListener.
      return;
    }
    // A new listener is created for every share, even when cb is null. This is why each
    // ShareListener method checks its callback for null before using it.
    this.uiListener = new ShareListener(cb);
    // The platform only decides which QqApi method is called; QQ and QZONE receive the same params
    // and listener. For any other platform nothing is sent, uiListener has already been replaced,
    // and this method never invokes cb itself.
    if (request.getPlatform() == SharePlatform.QQ) {
      qqApi.shareToQq(activity, request.getParams(), this.uiListener);
    } else if (request.getPlatform() == SharePlatform.QZONE) {
      qqApi.shareToQzone(activity, request.getParams(), this.uiListener);
    }
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
  }

  /**
   * Adapts QQ's IUiListener callbacks to ShareCallback for a single share. It keeps the caller's
   * callback, which may be null because share builds a listener even when no callback is given.
   */
  private static class ShareListener implements IUiListener {

    private com.calverex.share.api.ShareCallback shareCallback;

    ShareListener(@Nullable com.calverex.share.api.ShareCallback shareCallback) {
      this.shareCallback = shareCallback;
    }

    /**
     * The warning code is not forwarded, so the caller's callback hears nothing at all for a
     * warning.
     */
    @Override
    public void onWarning(int code) {
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
    }

    /**
     * The response object o is ignored. Any completion reaches the caller as a plain onSuccess
     * with no data.
     */
    @Override
    public void onComplete(Object o) {
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      if (shareCallback != null) {
        shareCallback.onSuccess();
      }
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
    }

    /**
     * Every QQ error is mapped to the fixed code 10008, with uiError.b passed as the message
     * argument. Nothing else from uiError is forwarded.
     */
    @Override
    public void onError(UiError uiError) {
      if (shareCallback != null) {
        shareCallback.onError(10008, uiError.errorMessage);
      }
    }

    /**
     * A cancel is passed on through onCancel rather than onError, so it does not reach the caller
     * as a failure code.
     */
    @Override
    public void onCancel() {
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      if (shareCallback != null) {
        shareCallback.onCancel();
      }
    }
  }
}
