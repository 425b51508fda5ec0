/*
 * Stand-in for the mini-app UI framework's container element (a renamed framework that no registry
 * serves): a view element whose child elements' views go into its view group. Its children are
 * kept in draw order as a list from mDrawHead through each child's nextDrawUI.
 */
package com.zenlafen.tasm.behavior.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.zenlafen.tasm.behavior.LynxContext;

public abstract class UIGroup<T extends ViewGroup> extends LynxUI<T> implements UIParent {
    protected LynxBaseUI mDrawHead;

    public UIGroup(LynxContext context) {
        super(context);
    }

    public UIGroup(LynxContext context, Object param) {
        super(context, param);
    }

    @Override
    public void insertChild(LynxBaseUI child, int index) {
        getChildren().add(index, child);
        child.setParent(this);
        relinkDrawList();
        if (child instanceof LynxUI) {
            insertView((LynxUI<? extends View>) child);
        }
    }

    /** Puts a child element's view into this element's view group, at the child's position. */
    public void insertView(LynxUI<? extends View> child) {
        if (mView != null && child != null && child.getView() != null) {
            mView.addView(child.getView(), Math.min(getIndex(child), mView.getChildCount()));
        }
    }

    /** Puts a child's view back when this element's view is made again. */
    public void insertChildWhenRebuildView(LynxBaseUI child) {
        if (child instanceof LynxUI) {
            insertView((LynxUI<? extends View>) child);
        }
    }

    /** Whether the element lays its children out itself. */
    public boolean needCustomLayout() {
        return false;
    }

    @Override
    public void removeChild(LynxBaseUI child) {
        if (onRemoveChild(child)) {
            removeView(child);
        }
    }

    /** Drops the child from the element tree; false when it wasn't a child. */
    protected boolean onRemoveChild(LynxBaseUI child) {
        boolean removed = getChildren().remove(child);
        if (removed) {
            child.setParent(null);
            child.setNextDrawUI(null);
            relinkDrawList();
        }
        return removed;
    }

    /** Takes a child's view out of this element's view group. */
    public void removeView(LynxBaseUI child) {
        if (mView != null && child instanceof LynxUI && ((LynxUI<?>) child).getView() != null) {
            mView.removeView(((LynxUI<?>) child).getView());
        }
    }

    public int getIndex(LynxBaseUI child) {
        return getChildren().indexOf(child);
    }

    private void relinkDrawList() {
        List<LynxBaseUI> children = getChildren();
        mDrawHead = children.isEmpty() ? null : children.get(0);
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setNextDrawUI(i + 1 < children.size() ? children.get(i + 1) : null);
        }
    }
}
