/*
 * The scene calls that the React Native scene pages make.
 */
package com.calverex.smart.scene.edit.plug.api.rn

interface IPlugSceneRNApi
