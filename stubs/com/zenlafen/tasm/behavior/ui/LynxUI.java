/*
 * Stand-in for the mini-app UI framework's view element (a renamed framework that no registry
 * serves): an element drawn by an Android view, which it makes when it is created. Its element
 * methods work on that view.
 */
package com.zenlafen.tasm.behavior.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxContext;

public abstract class LynxUI<T extends View> extends LynxBaseUI {
    protected T mView;

    public LynxUI(LynxContext context) {
        this(context, null);
    }

    public LynxUI(LynxContext context, Object param) {
        super(context);
        mView = createView(context, param);
    }

    protected T createView(Context context) {
        return null;
    }

    protected T createView(Context context, Object param) {
        return createView(context);
    }

    public T getView() {
        return mView;
    }

    public void invalidate() {
        if (mView != null) {
            mView.invalidate();
        }
    }

    @Override
    public void updateLayout(int left, int top, int width, int height) {
        if (mView != null) {
            mView.layout(left, top, left + width, top + height);
        }
        super.updateLayout(left, top, width, height);
    }

    @Override
    public void innerText(ReadableMap params, Callback callback) {
        callback.invoke(SUCCESS, mView instanceof TextView ? ((TextView) mView).getText().toString() : "");
    }

    @Override
    public void takeScreenshot(ReadableMap params, Callback callback) {
        if (mView == null || getWidth() <= 0 || getHeight() <= 0) {
            callback.invoke(NODE_NOT_FOUND);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mView.draw(new Canvas(bitmap));
        JavaOnlyMap result = new JavaOnlyMap();
        result.putInt("width", bitmap.getWidth());
        result.putInt("height", bitmap.getHeight());
        callback.invoke(SUCCESS, result);
    }

    @Override
    public void requestAccessibilityFocus(ReadableMap params, Callback callback) {
        if (mView == null) {
            callback.invoke(NODE_NOT_FOUND);
            return;
        }
        mView.requestFocus();
        callback.invoke(SUCCESS);
    }

    @Override
    public void scrollIntoView(ReadableMap params, Callback callback) {
        if (mView == null) {
            callback.invoke(NODE_NOT_FOUND);
            return;
        }
        mView.requestRectangleOnScreen(new Rect(0, 0, mView.getWidth(), mView.getHeight()));
        callback.invoke(SUCCESS);
    }
}
