/*
 * Base of the app's presenters: models report back through mHandler, whose messages arrive in
 * handleMessage on the main thread. onDestroy drops the messages still waiting, so nothing reaches
 * a presenter whose screen has gone.
 */
package com.calverex.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;

public class BasePresenter implements Handler.Callback {

    protected SafeHandler mHandler = new SafeHandler(Looper.getMainLooper(), this);

    public BasePresenter() {
    }

    public BasePresenter(Context context) {
    }

    /** Handles a model's message; true when it was handled. */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
