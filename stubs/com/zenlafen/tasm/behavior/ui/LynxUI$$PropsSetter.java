/*
 * Stand-in for the mini-app UI framework (a renamed framework that no registry serves): the props
 * setter of the view element, which the generated setter of each element class hands the
 * properties it doesn't know; a view element's own are its id selector and its visibility.
 */
package com.zenlafen.tasm.behavior.ui;

import android.view.View;

import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.utils.LynxUISetter;

public class LynxUI$$PropsSetter implements LynxUISetter<LynxBaseUI> {
    @Override
    public void setProperty(LynxBaseUI ui, String name, StylesDiffMap props) {
        if ("id".equals(name)) {
            ui.setIdSelector(props.getString(name));
        } else if ("visibility".equals(name) && ui instanceof LynxUI && ((LynxUI<?>) ui).getView() != null) {
            ((LynxUI<?>) ui).getView().setVisibility("hidden".equals(props.getString(name)) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
