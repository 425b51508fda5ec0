/*
 * Pairs one scene action with optional room tags and scenes; either list is null when the caller
 * does not supply it.
 */
package com.calverex.smart.scene.construct.detail

import androidx.annotation.Keep
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RoomTag
import com.calverex.smart.scene.model.action.SceneAction

@Keep
data class DiffSceneAction(
  val actionData: SceneAction,
  val roomTagsData: List<RoomTag>? = null,
  val normalSceneList: List<NormalScene>? = null,
)
