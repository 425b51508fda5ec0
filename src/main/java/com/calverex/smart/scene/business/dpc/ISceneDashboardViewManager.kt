/*
 * The scene dashboard's view manager as the scene service hands it to a dashboard host
 * (SceneHomeService.createDashboardViewManager): the controller that builds and fills the
 * dashboard's view.
 */
package com.calverex.smart.scene.business.dpc

interface ISceneDashboardViewManager : ISceneDashboardViewController
