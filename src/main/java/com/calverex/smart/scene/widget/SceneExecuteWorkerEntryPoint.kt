/*
 * What the scene widget's workers get from the app (a Hilt entry point in the module's graph;
 * SmartApplication registers it with EntryPointHelper): the home check.
 */
package com.calverex.smart.scene.widget

interface SceneExecuteWorkerEntryPoint {
    fun checkHomeBeanUseCase(): CheckHomeBeanUseCase
}
