/*
 * Stand-in for the mini-app UI framework's container element (a renamed framework that no registry
 * serves): a view element whose child elements' views go into its view group.
 */
package com.zenlafen.tasm.behavior.ui;

import android.view.ViewGroup;

import com.zenlafen.tasm.behavior.LynxContext;

public abstract class UIGroup<T extends ViewGroup> extends LynxUI<T> implements UIParent {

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
        if (mView != null && child instanceof LynxUI && ((LynxUI<?>) child).getView() != null) {
            mView.addView(((LynxUI<?>) child).getView(), index);
        }
    }

    @Override
    public void removeChild(LynxBaseUI child) {
        getChildren().remove(child);
        child.setParent(null);
        if (mView != null && child instanceof LynxUI && ((LynxUI<?>) child).getView() != null) {
            mView.removeView(((LynxUI<?>) child).getView());
        }
    }
}
