/*
 * Map-manager plugin that only forwards its PluginContext to BasePlugin and adds nothing else.
 */
package com.calverex.smart.plugin.tunidlmapmanager;

import unnamed.BaseUniPlugin;
import unnamed.PluginContext;

public class TUNIDLMapManager extends BaseUniPlugin implements ITUNIDLMapManagerSpec {
  public TUNIDLMapManager(PluginContext context) {
    super(context);
  }
}
