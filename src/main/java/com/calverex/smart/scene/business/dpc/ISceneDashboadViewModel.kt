/*
 * The scene dashboard's view model as the scene service hands it to a dashboard host
 * (SceneHomeService.createDashboardViewModel). No member is called on it yet.
 */
package com.calverex.smart.scene.business.dpc

interface ISceneDashboadViewModel
