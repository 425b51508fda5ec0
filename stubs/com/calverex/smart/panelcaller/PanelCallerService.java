/*
 * Stand-in for the panel caller module, the host program that opens device panels (not part of
 * this tree): it keeps the listeners registered with it. No panel is opened here, so it sends them
 * no events.
 */
package com.calverex.smart.panelcaller;

import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.api.OnPanelOpenListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PanelCallerService extends AbsPanelCallerService {
    private final List<OnPanelOpenListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerPanelOpenListener(OnPanelOpenListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterPanelOpenListener(OnPanelOpenListener listener) {
        listeners.remove(listener);
    }
}
