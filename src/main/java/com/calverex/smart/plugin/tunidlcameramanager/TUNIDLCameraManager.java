/*
 * Binds ITUNIDLCameraManagerSpec to a plugin whose only code hands its PluginContext to
 * BasePlugin.
 */
package com.calverex.smart.plugin.tunidlcameramanager;

import unnamed.BaseUniPlugin;
import unnamed.PluginContext;

public class TUNIDLCameraManager extends BaseUniPlugin implements ITUNIDLCameraManagerSpec {
  public TUNIDLCameraManager(PluginContext context) {
    super(context);
  }
}
