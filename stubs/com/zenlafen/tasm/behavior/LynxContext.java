/*
 * Stand-in for the mini-app UI framework's page context (a renamed framework that no registry
 * serves): the Android context of the page, its event emitter, the view that hosts the page and
 * the elements of the page by their id selector.
 */
package com.zenlafen.tasm.behavior;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.zenlafen.tasm.EventEmitter;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;

import java.util.HashMap;
import java.util.Map;

public class LynxContext extends ContextWrapper {
    private final EventEmitter eventEmitter = new EventEmitter();
    private final Map<String, LynxBaseUI> uiById = new HashMap<>();
    private View lynxView;

    public LynxContext(Context base) {
        super(base);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public View getLynxView() {
        return lynxView;
    }

    public void setLynxView(View view) {
        lynxView = view;
    }

    public void registerUI(LynxBaseUI ui) {
        if (ui.getIdSelector() != null) {
            uiById.put(ui.getIdSelector(), ui);
        }
    }

    public LynxBaseUI findLynxUIByIdSelector(String id) {
        return uiById.get(id);
    }

    /** The element with this id selector inside root, or null. */
    public LynxBaseUI findLynxUIByIdSelector(String id, LynxBaseUI root) {
        LynxBaseUI ui = uiById.get(id);
        for (LynxBaseUI p = ui; p != null; p = p.getParentBaseUI()) {
            if (p == root) {
                return ui;
            }
        }
        return null;
    }
}
