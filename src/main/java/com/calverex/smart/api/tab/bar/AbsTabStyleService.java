/*
 * Abstract ServiceHandle subclass whose implementations must supply a style name string, an
 * ITabItemUi built from a Context, and an INavBar.
 */
package com.calverex.smart.api.tab.bar;

import android.content.Context;

import unnamed.ServiceHandle;

public abstract class AbsTabStyleService extends ServiceHandle {

    public abstract String getStyleName();
    /**
     * Only this hook takes a Context, so implementations receive the caller's Context when
     * building the item UI.
     */
    public abstract ITabItemUi createTabItemUi(Context context);
    public abstract INavBar getNavBar();

}
