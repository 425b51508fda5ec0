/*
 * Holder of the scene-creation constants: the schemes that a scene is made or edited under
 * (a normal one, and one for homes without a gateway).
 */
package com.calverex.smart.scene.model.constant

class SceneCreationConstants {
    enum class OperateSceneSchemeEnum {
        SCHEMA_NORMAL,
        SCHEME_WITHOUT_GATEWAY,
    }
}
