/*
 * An action of a scene (what it does when it runs), as the scene editing types name it.
 */
package com.calverex.smart.scene.model.action

open class SceneAction : java.io.Serializable
