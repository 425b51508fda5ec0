/*
 * The service that turns the Bundle a device panel is launched with into the options handed to
 * the panel (device, environment, home and room). Its implementation, PanelLaunchOptionService,
 * is registered from SmartApplication.
 */
package com.calverex.smart.panelapi;

import android.os.Bundle;

import unnamed.ServiceHandle;

public abstract class AbsPanelLaunchOptionService extends ServiceHandle {

    public abstract Bundle buildLaunchOptions(Bundle launch);
}
