/*
 * The panel caller service, looked up by this class name: it opens device panels and tells the
 * listeners registered with it when it does.
 */
package com.calverex.smart.panelcaller.api;

import unnamed.ServiceHandle;

public abstract class AbsPanelCallerService extends ServiceHandle {

    public abstract void registerPanelOpenListener(OnPanelOpenListener listener);

    public abstract void unregisterPanelOpenListener(OnPanelOpenListener listener);
}
