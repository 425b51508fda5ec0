/*
 * Registered with AbsSpatialManagerService to hear that the spatial data changed.
 */
package com.calverex.smart.spatial.api.listener

interface SpatialChangeListener
