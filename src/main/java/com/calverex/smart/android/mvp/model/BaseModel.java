/*
 * Base of the app's models: a model reports to its presenter through the presenter's handler.
 * resultSuccess and resultError send a message with the given what and a Result; without a
 * handler nothing is sent.
 */
package com.calverex.smart.android.mvp.model;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;

public class BaseModel {

    protected Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context) {
        this(context, null);
    }

    public BaseModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    protected void resultSuccess(int what, Object obj) {
        send(what, new Result(obj));
    }

    protected void resultError(int what, String errorCode, String error) {
        send(what, new Result(errorCode, error));
    }

    private void send(int what, Result result) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, what, result));
        }
    }

    public void onDestroy() {
    }
}
