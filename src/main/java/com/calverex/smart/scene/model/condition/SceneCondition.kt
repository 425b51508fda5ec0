/*
 * A condition of a scene (what makes an automation run), as the scene editing types name it.
 */
package com.calverex.smart.scene.model.condition

open class SceneCondition
