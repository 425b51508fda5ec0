/*
 * The panel caller service, looked up by this class name: it opens device panels and tells the
 * listeners registered with it when it does.
 */
package com.calverex.smart.panelcaller.api;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ServiceHandle;

public abstract class AbsPanelCallerService extends ServiceHandle {

    public abstract void registerPanelOpenListener(OnPanelOpenListener listener);

    public abstract void unregisterPanelOpenListener(OnPanelOpenListener listener);

    /**
     * Opens the universal panel of product pid (its UI info and i18n time) over the activity. The
     * panel module that can open one overrides it; without one nothing opens.
     */
    public void goUniversalPanel(Activity activity, Object uiInfo, String pid, long i18nTime,
                                 Bundle extras, Integer requestCode) {
    }
}
