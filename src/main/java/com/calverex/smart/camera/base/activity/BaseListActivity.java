/*
 * Base of the camera settings list screens (the list itself is SettingsListScreenActivity): the
 * screen names its title with getActivityTitle.
 */
package com.calverex.smart.camera.base.activity;

public abstract class BaseListActivity extends SettingsListScreenActivity {
    public abstract String getActivityTitle();

    @Override
    protected String listTitle() {
        return getActivityTitle();
    }
}
