/*
 * Stand-in for the mini-app UI framework's element base (a renamed framework that no registry
 * serves): an element of a page, with its sign, id selector, parent, children and layout box, the
 * property batches that reach it through its generated props setter, and the framework's
 * element methods that page scripts call (answered with code 0 and a result, or an error code).
 */
package com.zenlafen.tasm.behavior.ui;

import android.content.Context;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.utils.LynxUISetter;
import com.zenlafen.tasm.behavior.utils.PropsUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LynxBaseUI {
    public static final int SUCCESS = 0;
    public static final int NODE_NOT_FOUND = 2;
    public static final int METHOD_NOT_FOUND = 3;

    private static final AtomicInteger SIGNS = new AtomicInteger();

    protected final LynxContext mContext;
    private final int sign = SIGNS.incrementAndGet();
    private String idSelector;
    private UIParent parent;
    private final List<LynxBaseUI> children = new ArrayList<>();
    private int left;
    private int top;
    private int width;
    private int height;
    private final int[] padding = new int[4];
    private final int[] border = new int[4];
    private LynxUISetter<LynxBaseUI> propSetter;
    private com.zenlafen.react.bridge.ReadableArray animation;
    private final JavaOnlyMap props = new JavaOnlyMap();
    private final LynxBackground lynxBackground = new LynxBackground();
    private float fontSize;

    /** The element's background as its properties set it. */
    public static final class LynxBackground {
        private int backgroundColor;

        public int getBackgroundColor() {
            return backgroundColor;
        }
    }

    protected LynxBaseUI(LynxContext context) {
        mContext = context;
    }

    private LynxBaseUI nextDrawUI;

    /** The sibling drawn after this element, in its parent's draw order. */
    public LynxBaseUI getNextDrawUI() {
        return nextDrawUI;
    }

    public void setNextDrawUI(LynxBaseUI next) {
        nextDrawUI = next;
    }

    public LynxContext getLynxContext() {
        return mContext;
    }

    public int getSign() {
        return sign;
    }

    public String getIdSelector() {
        return idSelector;
    }

    public void setIdSelector(String id) {
        idSelector = id;
        mContext.registerUI(this);
    }

    public UIParent getParent() {
        return parent;
    }

    public void setParent(UIParent parent) {
        this.parent = parent;
    }

    public LynxBaseUI getParentBaseUI() {
        return parent instanceof LynxBaseUI ? (LynxBaseUI) parent : null;
    }

    public List<LynxBaseUI> getChildren() {
        return children;
    }

    public int getChildCount() {
        return children.size();
    }

    public LynxBaseUI getChildAt(int index) {
        return children.get(index);
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The page's layout pass places the element; onLayoutUpdated follows. */
    public void updateLayout(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        onLayoutUpdated();
    }

    @SuppressWarnings("unchecked")
    public void setPropSetter(LynxUISetter<? extends LynxBaseUI> setter) {
        propSetter = (LynxUISetter<LynxBaseUI>) setter;
    }

    /**
     * The page's layout pass places the element with its padding and border widths (left, top,
     * right, bottom); onLayoutUpdated follows.
     */
    public void updateLayout(int left, int top, int width, int height, int[] padding, int[] border) {
        System.arraycopy(padding, 0, this.padding, 0, 4);
        System.arraycopy(border, 0, this.border, 0, 4);
        updateLayout(left, top, width, height);
    }

    public int getPaddingLeft() {
        return padding[0];
    }

    public int getPaddingTop() {
        return padding[1];
    }

    public int getPaddingRight() {
        return padding[2];
    }

    public int getPaddingBottom() {
        return padding[3];
    }

    public int getBorderLeftWidth() {
        return border[0];
    }

    public int getBorderTopWidth() {
        return border[1];
    }

    public int getBorderRightWidth() {
        return border[2];
    }

    public int getBorderBottomWidth() {
        return border[3];
    }

    /** The properties the element has been given so far. */
    public ReadableMap getProps() {
        return props;
    }

    public LynxBackground getLynxBackground() {
        return lynxBackground;
    }

    /** The font size in px that the element's "font-size" property set, or 0. */
    public float getFontSize() {
        return fontSize;
    }

    /** Applies one batch of changed properties, then tells the element. */
    public void updatePropertiesInterval(StylesDiffMap props) {
        this.props.putAll(props.mBackingMap.toHashMap());
        Object size = this.props.get("font-size");
        fontSize = size instanceof Number ? ((Number) size).floatValue() : fontSize;
        Object bg = this.props.get("background-color");
        if (bg instanceof String) {
            try {
                lynxBackground.backgroundColor = android.graphics.Color.parseColor((String) bg);
            } catch (IllegalArgumentException ignored) {
                // not a colour: the background keeps its colour
            }
        }
        if (propSetter != null) {
            for (String name : props.keys()) {
                propSetter.setProperty(this, name, props);
            }
        } else {
            PropsUpdater.updateProps(this, props);
        }
        afterPropsUpdated(props);
        onPropsUpdated();
    }

    /** Keyframe animations of the element; this stand-in has no animation engine and keeps them. */
    public void setAnimation(com.zenlafen.react.bridge.ReadableArray animation) {
        this.animation = animation;
    }

    public com.zenlafen.react.bridge.ReadableArray getAnimation() {
        return animation;
    }

    public void afterPropsUpdated(StylesDiffMap props) {
    }

    public void onPropsUpdated() {
    }

    public void onNodeReady() {
    }

    public void onLayoutUpdated() {
    }

    public boolean canHaveFlattenChild() {
        return true;
    }

    public void destroy() {
    }

    public void boundingClientRect(ReadableMap params, Callback callback) {
        JavaOnlyMap rect = new JavaOnlyMap();
        rect.putString("id", idSelector);
        rect.putInt("left", left);
        rect.putInt("top", top);
        rect.putInt("right", left + width);
        rect.putInt("bottom", top + height);
        rect.putInt("width", width);
        rect.putInt("height", height);
        callback.invoke(SUCCESS, rect);
    }

    public void requestUIInfo(ReadableMap params, Callback callback) {
        JavaOnlyMap info = new JavaOnlyMap();
        info.putString("id", idSelector);
        info.putInt("width", width);
        info.putInt("height", height);
        callback.invoke(SUCCESS, info);
    }

    public void innerText(ReadableMap params, Callback callback) {
        callback.invoke(SUCCESS, "");
    }

    public void takeScreenshot(ReadableMap params, Callback callback) {
        callback.invoke(METHOD_NOT_FOUND);
    }

    public void fetchAccessibilityTargets(ReadableMap params, Callback callback) {
        callback.invoke(SUCCESS, new com.zenlafen.react.bridge.JavaOnlyArray());
    }

    public void requestAccessibilityFocus(ReadableMap params, Callback callback) {
        callback.invoke(METHOD_NOT_FOUND);
    }

    public void scrollIntoView(ReadableMap params, Callback callback) {
        callback.invoke(METHOD_NOT_FOUND);
    }

    public Context getContext() {
        return mContext;
    }
}
