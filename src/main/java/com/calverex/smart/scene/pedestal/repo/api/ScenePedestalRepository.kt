/*
 * The scene module's repository of scenes (S), as the plug-in scene service holds it.
 */
package com.calverex.smart.scene.pedestal.repo.api

interface ScenePedestalRepository<S>
