/*
 * The light-scene auto-adapt service, as callers look it up through ServiceLocator.
 */
package com.calverex.smart.light.scene.api.autoadapt;

import unnamed.ServiceHandle;

public abstract class AbsLightAutoAdaptSceneService extends ServiceHandle implements LightAutoAdaptSceneApi {
}
