/*
 * Stand-in for the QQ open SDK's listener of a QQ call's outcome (the SDK isn't served by a
 * registry).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
