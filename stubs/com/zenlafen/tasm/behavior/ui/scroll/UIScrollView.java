/*
 * Stand-in for the mini-app UI framework's scroll-view element (a renamed framework that no
 * registry serves): a container element drawn by an AndroidScrollView. It keeps the scroll
 * settings it is given, sends "scroll" events and "scrolltoupper"/"scrolltolower" when an edge
 * comes within its threshold, and answers the scrollTo, scrollBy and getScrollInfo methods.
 */
package com.zenlafen.tasm.behavior.ui.scroll;

import android.content.Context;
import android.view.View;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.UIGroup;
import com.zenlafen.tasm.event.LynxDetailEvent;

public class UIScrollView extends UIGroup<AndroidScrollView> {
    private boolean horizontal;
    private boolean vertical = true;
    private boolean enableScroll = true;
    private boolean nestedScroll;
    private boolean newNested;
    private boolean forceCanScroll;
    private boolean blockDescendantFocusability;
    private boolean forbidFlingFocusChange;
    private boolean newBounce;
    private boolean preferenceConsumeGesture;
    private boolean scrollBarEnable;
    private String touchSlop;
    private int upperThreshold;
    private int lowerThreshold;

    public UIScrollView(LynxContext context) {
        super(context);
        getView().addOnScrollListener(new AndroidScrollView.OnScrollListener() {
            @Override
            public void onScrollStop() {
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollStateChanged(int state) {
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                dispatchScroll(l, t, oldl, oldt);
            }

            @Override
            public void onFling(int velocity) {
            }
        });
    }

    @Override
    protected AndroidScrollView createView(Context context) {
        return new AndroidScrollView(context);
    }

    private void dispatchScroll(int l, int t, int oldl, int oldt) {
        sendCustomEvent(l, t, oldl, oldt, "scroll");
        int offset = horizontal ? l : t;
        int oldOffset = horizontal ? oldl : oldt;
        int range = getScrollRange();
        if (offset <= upperThreshold && oldOffset > upperThreshold) {
            sendCustomEvent(l, t, oldl, oldt, "scrolltoupper");
        }
        if (offset >= range - lowerThreshold && oldOffset < range - lowerThreshold) {
            sendCustomEvent(l, t, oldl, oldt, "scrolltolower");
        }
    }

    public void sendCustomEvent(int left, int top, int oldLeft, int oldTop, String type) {
        LynxDetailEvent event = new LynxDetailEvent(getSign(), type);
        event.addDetail("scrollLeft", left);
        event.addDetail("scrollTop", top);
        event.addDetail("deltaX", left - oldLeft);
        event.addDetail("deltaY", top - oldTop);
        getLynxContext().getEventEmitter().sendCustomEvent(event);
    }

    /** How far the content scrolls along the axis. */
    public int getScrollRange() {
        AndroidScrollView view = getView();
        return horizontal ? Math.max(0, view.getContentWidth() - getWidth())
                : Math.max(0, view.getContentHeight() - getHeight());
    }

    public int getMemberScrollX() {
        return getView().getRealScrollX();
    }

    public int getMemberScrollY() {
        return getView().getRealScrollY();
    }

    public View getRealParentView() {
        return getView();
    }

    public void onInvalidate() {
        getView().invalidate();
    }

    public void setScrollX(boolean enable) {
        horizontal = enable;
        applyAxis();
    }

    public void setScrollY(boolean enable) {
        vertical = enable;
        applyAxis();
    }

    public void setEnableScroll(boolean enable) {
        enableScroll = enable;
        applyAxis();
    }

    private void applyAxis() {
        getView().setAxis(horizontal, enableScroll && (horizontal || vertical));
    }

    public void setScrollBarEnable(boolean enable) {
        scrollBarEnable = enable;
        getView().setVerticalScrollBarEnabled(enable && !horizontal);
        getView().setHorizontalScrollBarEnabled(enable && horizontal);
    }

    public void setUpperThreshole(int threshold) {
        upperThreshold = threshold;
    }

    public void setLowerThreshole(int threshold) {
        lowerThreshold = threshold;
    }

    public void setEnableNestedScroll(boolean enable) {
        nestedScroll = enable;
        getView().setNestedScrollingEnabled(enable);
    }

    /**
     * In this stub this setter, like setForceCanScroll, setTouchSlop, setForbidFlingFocusChange,
     * setEnableNewBounce and setPreferenceConsumeGesture below, only stores its value, and nothing
     * reads it, so scrolling does not change as it does in the framework's scroll view.
     */
    public void setEnableNewNested(boolean enable) {
        newNested = enable;
    }

    public void setForceCanScroll(boolean force) {
        forceCanScroll = force;
    }

    public void setTouchSlop(String slop) {
        touchSlop = slop;
    }

    public void setBlockDescendantFocusability(boolean block) {
        blockDescendantFocusability = block;
        getView().setDescendantFocusability(block ? android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS
                : android.view.ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    public void setForbidFlingFocusChange(boolean forbid) {
        forbidFlingFocusChange = forbid;
    }

    public void setEnableNewBounce(boolean enable) {
        newBounce = enable;
    }

    public void setPreferenceConsumeGesture(boolean prefer) {
        preferenceConsumeGesture = prefer;
    }

    private int px(ReadableMap params, String key) {
        float density = getLynxContext().getResources().getDisplayMetrics().density;
        return params != null && params.hasKey(key) ? Math.round((float) params.getDouble(key) * density) : 0;
    }

    public void scrollTo(ReadableMap params, Callback callback) {
        boolean smooth = params != null && params.hasKey("smooth") && params.getBoolean("smooth");
        int offset = px(params, "offset");
        getView().setScrollTo(horizontal ? offset : getMemberScrollX(), horizontal ? getMemberScrollY() : offset, smooth);
        callback.invoke(SUCCESS);
    }

    public void scrollBy(ReadableMap params, Callback callback) {
        int offset = px(params, "offset");
        getView().setScrollTo(getMemberScrollX() + (horizontal ? offset : 0), getMemberScrollY() + (horizontal ? 0 : offset), false);
        callback.invoke(SUCCESS);
    }

    /** Auto-scrolling needs the page engine's frame clock, which this stand-in lacks: it scrolls by one step. */
    public void autoScroll(ReadableMap params) {
        int rate = px(params, "rate");
        if (params != null && params.hasKey("start") && params.getBoolean("start")) {
            getView().setScrollTo(getMemberScrollX() + (horizontal ? rate : 0), getMemberScrollY() + (horizontal ? 0 : rate), false);
        }
    }

    public void getScrollInfo(Callback callback) {
        float density = getLynxContext().getResources().getDisplayMetrics().density;
        JavaOnlyMap info = new JavaOnlyMap();
        info.putDouble("scrollX", getMemberScrollX() / density);
        info.putDouble("scrollY", getMemberScrollY() / density);
        info.putDouble("scrollRange", getScrollRange() / density);
        callback.invoke(SUCCESS, info);
    }
}
