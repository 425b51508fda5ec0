/*
 * Told how a share ended.
 */
package com.calverex.share.api;

public interface ShareCallback {
    void onSuccess();

    void onError(int code, String msg);

    void onCancel();
}
