/*
 * The scene module's repository of the scenes (S) being edited, with their conditions (C) and
 * actions (A), as the plug-in scene service holds it.
 */
package com.calverex.smart.scene.pedestal.repo.api

interface EditScenePedestalRepository<C, A, S>
