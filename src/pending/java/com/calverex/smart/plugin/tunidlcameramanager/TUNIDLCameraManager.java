/*
 * Binds ITUNIDLCameraManagerSpec to a plugin whose only code hands its PluginContext to
 * BasePlugin.
 */
package com.calverex.smart.plugin.tunidlcameramanager;

import unnamed.BasePlugin;
import unnamed.PluginContext;

public class TUNIDLCameraManager extends BasePlugin implements ITUNIDLCameraManagerSpec {
  public TUNIDLCameraManager(PluginContext context) {
    super(context);
  }
}
