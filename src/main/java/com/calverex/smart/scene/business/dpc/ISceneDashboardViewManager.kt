/*
 * The scene dashboard's view manager as the scene service hands it to a dashboard host
 * (SceneHomeService.createDashboardViewManager). No member is called on it yet.
 */
package com.calverex.smart.scene.business.dpc

interface ISceneDashboardViewManager
