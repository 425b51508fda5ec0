/*
 * The scene plug-in's home router service; a plug-in registers its implementation, and the scene
 * home falls back to DefaultPlugSceneHomeRouterServiceImpl when none is registered.
 */
package com.calverex.smart.scene.list.plug.api.home

import unnamed.ServiceHandle

abstract class AbsPlugSceneHomeRouterService : ServiceHandle(), IPlugSceneHomeRouter
