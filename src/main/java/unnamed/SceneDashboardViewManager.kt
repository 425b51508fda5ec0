/*
 * The scene dashboard's view manager that the scene service hands out.
 */
package unnamed

import com.calverex.smart.scene.business.dpc.ISceneDashboardViewManager

class SceneDashboardViewManager : ISceneDashboardViewManager
