/*
 * The kinds of change the scene SDK reports for one scene: added, removed, edited, switched on and
 * switched off.
 */
package com.calverex.smart.scene.model.home

enum class SceneChangeTypeV1 {
    SCENE_ADD,
    SCENE_DELETE,
    SCENE_UPDATE,
    SCENE_ENABLE,
    SCENE_DISABLE
}
