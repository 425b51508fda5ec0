/*
 * One scene dashboard in a dashboard list: the dashboard of one home.
 */
package unnamed

data class SceneDashboardItem(val homeId: Long)
