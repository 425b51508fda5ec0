/*
 * The state of a scene task as the scene lists carry it beside the scene.
 */
package com.calverex.smart.scene.model.constant

enum class SceneStatusType
