/*
 * A change to a scene's delayed run (one set, run or called off), as the scene SDK's execution
 * delay job flow delivers it.
 */
package com.calverex.smart.scene.model.home

data class DelayJobChange(val sceneId: String)
