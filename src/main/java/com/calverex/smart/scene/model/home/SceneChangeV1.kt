/*
 * One change to one scene, as the scene SDK's change flow delivers it: what happened and to which
 * scene id.
 */
package com.calverex.smart.scene.model.home

data class SceneChangeV1(
    val sceneChangeType: SceneChangeTypeV1,
    val sceneId: String
)
