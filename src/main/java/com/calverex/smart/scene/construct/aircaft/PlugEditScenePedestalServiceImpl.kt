/*
 * Supplies the plug-in scene editing service with two scene repositories taken from the
 * application-wide Hilt singleton graph. Two nested entry-point interfaces expose the
 * repositories, and the properties resolve those entry points once, when the service is
 * constructed. Construction therefore needs the Application from ServiceLocator to be available.
 */
package com.calverex.smart.scene.construct.aircaft

import android.app.Application
import com.calverex.smart.scene.business.aircraft.service.PlugEditScenePedestalService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.pedestal.repo.api.EditScenePedestalRepository
import com.calverex.smart.scene.pedestal.repo.api.ScenePedestalRepository
import com.calverex.smart.thingmodule_annotation.ThingService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import unnamed.EntryPointHelper
import unnamed.ServiceLocator

@ThingService
class PlugEditScenePedestalServiceImpl :
  PlugEditScenePedestalService<SceneCondition, SceneAction, NormalScene>() {

  /**
   * Kotlin runs property initializers in declaration order, so both entry points are resolved
   * before the repository properties below read them.
   */
  private val editScenePedestal: EditScenePedestal = EntryPointHelper.get(
    ServiceLocator.getApplication(),
    EditScenePedestal::class.java
  )
  private val scenePedestal: ScenePedestal = EntryPointHelper.get(
    ServiceLocator.getApplication(),
    ScenePedestal::class.java
  )

  /**
   * Fetched once and kept for the life of this instance, not looked up again on each use.
   */
  private val editScenePedestalRepository: EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene> =
    editScenePedestal.getEditScenePedestalRepository()

  private val scenePedestalRepository: ScenePedestalRepository<NormalScene> =
    scenePedestal.getScenePedestalRepository()

  /**
   * Lets this class, which is not created by Hilt injection, reach a singleton-scoped binding.
   */
  @InstallIn(SingletonComponent::class)
  @EntryPoint
  interface EditScenePedestal {
    fun getEditScenePedestalRepository(): EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene>
  }

  @InstallIn(SingletonComponent::class)
  @EntryPoint
  interface ScenePedestal {
    fun getScenePedestalRepository(): ScenePedestalRepository<NormalScene>
  }

}
