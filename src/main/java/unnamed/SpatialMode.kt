/*
 * The mode that the spatial manager service reports (AbsSpatialManagerService.getSpatialData);
 * SpatialModeChecker compares it with SPATIAL_MODE.
 */
package unnamed

enum class SpatialMode {
    SPATIAL_MODE,
}
