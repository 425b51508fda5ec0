/*
 * One tab of the spatial home, as AbsSpatialManagerService.getTabConfigs lists them.
 */
package com.calverex.smart.spatial.api.bean

class SpatialTabConfig
