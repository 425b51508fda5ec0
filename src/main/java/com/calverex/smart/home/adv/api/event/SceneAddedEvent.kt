/*
 * The event bus event that a scene was added.
 */
package com.calverex.smart.home.adv.api.event

class SceneAddedEvent(val sceneId: String? = null)
